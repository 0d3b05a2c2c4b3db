/*
 * Renders a duel match card or one of two game header rows from stored arguments, picked by
 * variant. The two constructors fill the same fields with different types: one suits the match
 * card, the other suits the headers, which take callback functions. invoke casts the fields back
 * to the types the chosen function expects. It then forwards them with the composer and I.d_2.Y of
 * the dirty bits with bit 0 set.
 */
package app.ui.screens;

import com.renlaro.app.data.DuelMatch;

import app.ui.compose.GameScreens;
import app.ui.modifiers.PaddingModifiers;
import app.util.MathUtils;
import app.viewmodel.MainViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DuelMatchContent implements Function2 {
    public final int variant;
    public final Object $match;
    public final MainViewModel accountService;
    public final String $status;
    public final Object $outcome;
    public final Function0 $onClick;
    public final int $$dirty;

    /**
     * Always builds variant 2, which reaches the default branch. Here $match holds a DuelMatch and
     * $outcome holds a String.
     */
    public DuelMatchContent(final MainViewModel accountService, final DuelMatch match, final String status, final String outcome, final Function0 onClick, final int $dirty) {
        this.variant = 2;
        this.accountService = accountService;
        this.$match = match;
        this.$status = status;
        this.$outcome = outcome;
        this.$onClick = onClick;
        this.$$dirty = $dirty;
    }

    /**
     * Used for variants 0 and 1, where $match and $outcome hold Function1 callbacks. Any other
     * variant would reach the default branch, whose DuelMatch cast fails on these values.
     */
    public DuelMatchContent(final MainViewModel accountService, final Function1 onSelect, final Function0 onClick, final String status, final Function1 onResult, final int $dirty, final int variant) {
        this.variant = variant;
        this.accountService = accountService;
        this.$match = onSelect;
        this.$onClick = onClick;
        this.$status = status;
        this.$outcome = onResult;
        this.$$dirty = $dirty;
    }

    @Override
    public final Object invoke(final Object $composer, final Object $changed) {
        switch (this.variant) {
            case 0 -> {
                MathUtils.gameRowHeader(this.accountService, (Function1) this.$match, $onClick, $status, (Function1) this.$outcome, (I.r_2) $composer, I.d_2.Y($$dirty | 0x1));
                return Unit.INSTANCE;
            }
            case 1 -> {
                GameScreens.gameHeader(this.accountService, (Function1) this.$match, $onClick, $status, (Function1) this.$outcome, (I.r_2) $composer, I.d_2.Y($$dirty | 0x1));
                return Unit.INSTANCE;
            }
            default -> {
                PaddingModifiers.DuelMatchCard(this.accountService, (DuelMatch) this.$match, $status, (String) this.$outcome, $onClick, (I.r_2) $composer, I.d_2.Y($$dirty | 0x1));
                return Unit.INSTANCE;
            }
        }
    }
}
