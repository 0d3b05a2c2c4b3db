/*
 * Click handler that sends one fixed route name to the navigate callback, chosen by a number
 * stored at construction. Some variants play the click sound before navigating. Several numbers
 * share a route, so the number picks a button's behaviour rather than a unique destination.
 */
package app.ui.screens;

import app.audio.SoundPlayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NavigateRouteAction implements Function0<Unit> {
    /**
     * Variants 0, 1 and 5 go to tube_looks; 8, 11 and 14 go to games; 16 and any unlisted value go
     * to cash_out. The rest map one to one: 2 wallet, 3 admin, 4 tournament, 6 notifications, 7
     * profile, 9 map, 10 duel, 12 invite, 13 missions, 15 spin.
     */
    public final int $$changedArg0;
    public final Function1 $navigate;

    public NavigateRouteAction(final int $changedArg0, final Function1 $navigate) {
        this.$navigate = $navigate;
        this.$$changedArg0 = $changedArg0;
    }

    @Override
    public final Unit invoke() {
        switch (this.$$changedArg0) {
            case 0 -> {
                // The sound plays before navigation only for variants 0, 1, 8, 12 and the default.
                // All other variants navigate without it.
                SoundPlayer.playClick();
                $navigate.invoke("tube_looks");
                return Unit.INSTANCE;
            }
            case 1 -> {
                SoundPlayer.playClick();
                $navigate.invoke("tube_looks");
                return Unit.INSTANCE;
            }
            case 2 -> {
                $navigate.invoke("wallet");
                return Unit.INSTANCE;
            }
            case 3 -> {
                $navigate.invoke("admin");
                return Unit.INSTANCE;
            }
            case 4 -> {
                $navigate.invoke("tournament");
                return Unit.INSTANCE;
            }
            case 5 -> {
                $navigate.invoke("tube_looks");
                return Unit.INSTANCE;
            }
            case 6 -> {
                $navigate.invoke("notifications");
                return Unit.INSTANCE;
            }
            case 7 -> {
                $navigate.invoke("profile");
                return Unit.INSTANCE;
            }
            case 8 -> {
                SoundPlayer.playClick();
                $navigate.invoke("games");
                return Unit.INSTANCE;
            }
            case 9 -> {
                $navigate.invoke("map");
                return Unit.INSTANCE;
            }
            case 10 -> {
                $navigate.invoke("duel");
                return Unit.INSTANCE;
            }
            case 11 -> {
                $navigate.invoke("games");
                return Unit.INSTANCE;
            }
            case 12 -> {
                SoundPlayer.playClick();
                $navigate.invoke("invite");
                return Unit.INSTANCE;
            }
            case 13 -> {
                $navigate.invoke("missions");
                return Unit.INSTANCE;
            }
            case 14 -> {
                $navigate.invoke("games");
                return Unit.INSTANCE;
            }
            case 15 -> {
                $navigate.invoke("spin");
                return Unit.INSTANCE;
            }
            case 16 -> {
                $navigate.invoke("cash_out");
                return Unit.INSTANCE;
            }
            // Catches every unlisted value, including 17 and negative numbers. It differs from
            // variant 16 only in playing the click first.
            default -> {
                SoundPlayer.playClick();
                $navigate.invoke("cash_out");
                return Unit.INSTANCE;
            }
        }

    }
}
