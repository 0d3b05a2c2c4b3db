/*
 * Calls a screen function again with the arguments it captured: GameScreen for kind 0 and
 * BonusScreen for any other kind. The view model and the three callbacks are passed on in the
 * order onBack, onTubeTap, onReset. The change flags get their lowest bit set before I.d_2.Y takes
 * them.
 */
package app.game;

import app.ui.bonus.BonusScreens;
import app.ui.util.Composables;
import app.viewmodel.MainViewModel;

public final class ComposableCallSite
implements u4.e_2 {
    public final int kind;
    public final int $$changed;
    public final u4.a_2 $onBack;
    public final u4.a_2 $onReset;
    public final u4.a_2 $onTubeTap;
    public final MainViewModel $viewModel;

    /**
     * thunk2 becomes onTubeTap and thunk3 becomes onReset, so callers must pass the callbacks in
     * that order.
     */
    public ComposableCallSite(MainViewModel viewModel, u4.a_2 thunk, u4.a_2 thunk2, u4.a_2 thunk3, int n, int kind) {
        this.kind = kind;
        this.$viewModel = viewModel;
        this.$onBack = thunk;
        this.$onTubeTap = thunk2;
        this.$onReset = thunk3;
        this.$$changed = n;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0: {
                // p1 must be the composer and p2 must be an Integer, or the casts throw before any
                // screen is called.
                I.r_2 composer = (I.r_2)p1;
                ((Integer)p2).intValue();
                Composables.GameScreen(this.$viewModel, this.$onBack, this.$onTubeTap, this.$onReset, composer, I.d_2.Y(this.$$changed | 1));
                return h4.p_2.a;
            }
            default: {
                I.r_2 composer = (I.r_2)p1;
                ((Integer)p2).getClass();
                BonusScreens.BonusScreen(this.$viewModel, this.$onBack, this.$onTubeTap, this.$onReset, composer, I.d_2.Y(this.$$changed | 1));
                return h4.p_2.a;
            }
        }
    }
}
