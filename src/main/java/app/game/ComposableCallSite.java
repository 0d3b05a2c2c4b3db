/*
 * Calls a screen function again with the arguments it captured: GameScreen for kind 0 and
 * BonusScreen for any other kind. The view model and the three callbacks are passed on in the
 * order onBack, onTubeTap, onReset. The change flags get their lowest bit set before
 * updateChangedFlags takes them.
 */
package app.game;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui.bonus.BonusScreens;
import app.viewmodel.MainViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableCallSite
implements Function2 {
    public final int kind;
    public final int $$changed;
    public final Function0 $onBack;
    public final Function0 $onReset;
    public final Function0 $onTubeTap;
    public final MainViewModel $viewModel;

    /**
     * thunk2 becomes onTubeTap and thunk3 becomes onReset, so callers must pass the callbacks in
     * that order.
     */
    public ComposableCallSite(MainViewModel viewModel, Function0 thunk, Function0 thunk2, Function0 thunk3, int n, int kind) {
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
                Composer composer = (Composer)p1;
                ((Integer)p2).intValue();
                BoardScreenKt.GameScreen(this.$viewModel, this.$onBack, this.$onTubeTap, this.$onReset, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer)p1;
                ((Integer)p2).getClass();
                BonusScreens.BonusScreen(this.$viewModel, this.$onBack, this.$onTubeTap, this.$onReset, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
