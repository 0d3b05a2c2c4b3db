/*
 * Orders list elements by the order chosen at construction. Order 0 compares PlayerProfile coins
 * with the arguments swapped; 1 and every other value compare TournamentWinner ranks in argument
 * order. Elements must match the chosen order, or the casts throw.
 */
package app.ui.screens;

import com.renlaro.app.data.PlayerProfile;
import com.renlaro.app.data.TournamentWinner;

import java.util.Comparator;

public final class RankComparator implements Comparator {
    public final int order;

    public RankComparator(int i) {
        this.order = i;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.order) {
            case 0:
                // Most coins first.
                return Integer.compare(((PlayerProfile) second).getCoins(), ((PlayerProfile) first).getCoins());
            case 1:
                return Integer.compare(((TournamentWinner) first).getRank(), ((TournamentWinner) second).getRank());
            default:
                return Integer.compare(((TournamentWinner) first).getRank(), ((TournamentWinner) second).getRank());
        }
    }
}
