/*
 * Calls one of five game screens again with the arguments it captured: kind 0 block escape, 1
 * puzzle (water sort), 2 blast, 3 word guess, and any other kind fruit slice. Each call gets the
 * view model, the back and reset callbacks, the composer from p1, and the change flags with their
 * lowest bit set, passed through updateChangedFlags.
 */
package app.game;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui.main.UiHelpers;
import app.viewmodel.MainViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableDispatcher
implements Function2 {
    public final int kind;
    public final int $$changed;
    public final Function0 $onBack;
    public final Function0 $onReset;
    public final MainViewModel $viewModel;

    public ComposableDispatcher(MainViewModel mainViewModel, Function0 thunk, Function0 thunk2, int n, int kind) {
        this.kind = kind;
        this.$viewModel = mainViewModel;
        this.$onBack = thunk;
        this.$onReset = thunk2;
        this.$$changed = n;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        Composer composer = (Composer)p1;
        ((Integer)p2).intValue();
        switch (kind) {
            case 0:
                BlockEscapeKt.BlockEscapeScreen(this.$viewModel, this.$onBack, this.$onReset, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 1:
                UiHelpers.puzzleScreen(this.$viewModel, this.$onBack, this.$onReset, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 2:
                BlastScreen.ShowBlastScreen(this.$viewModel, this.$onBack, this.$onReset, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 3:
                WordGuessLogic.WordGuessScreen(this.$viewModel, this.$onBack, this.$onReset, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                UiHelpers.FruitSliceScreen(this.$viewModel, this.$onBack, this.$onReset, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
