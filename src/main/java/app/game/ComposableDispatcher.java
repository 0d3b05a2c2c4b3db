/*
 * Calls one of five game screens again with the arguments it captured: kind 0 block escape, 1
 * puzzle, 2 blast, 3 word guess, and any other kind MathUtils.renderScreen. Each call gets the
 * view model, the back and reset callbacks, the composer from p1, and the change flags with their
 * lowest bit set, passed through I.d_2.Y.
 */
package app.game;

import app.ui.main.UiHelpers;
import app.util.MathUtils;
import app.viewmodel.MainViewModel;

public final class ComposableDispatcher
implements u4.e_2 {
    public final int kind;
    public final int $$changed;
    public final u4.a_2 $onBack;
    public final u4.a_2 $onReset;
    public final MainViewModel $viewModel;

    public ComposableDispatcher(MainViewModel mainViewModel, u4.a_2 thunk, u4.a_2 thunk2, int n, int kind) {
        this.kind = kind;
        this.$viewModel = mainViewModel;
        this.$onBack = thunk;
        this.$onReset = thunk2;
        this.$$changed = n;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        I.r_2 composer = (I.r_2)p1;
        ((Integer)p2).intValue();
        switch (kind) {
            case 0:
                BlockEscapeKt.blockEscapeScreen(this.$viewModel, this.$onBack, this.$onReset, composer, I.d_2.Y(this.$$changed | 1));
                return h4.p_2.a;
            case 1:
                UiHelpers.puzzleScreen(this.$viewModel, this.$onBack, this.$onReset, composer, I.d_2.Y(this.$$changed | 1));
                return h4.p_2.a;
            case 2:
                BlastScreen.ShowBlastScreen(this.$viewModel, this.$onBack, this.$onReset, composer, I.d_2.Y(this.$$changed | 1));
                return h4.p_2.a;
            case 3:
                WordGuessLogic.WordGuessScreen(this.$viewModel, this.$onBack, this.$onReset, composer, I.d_2.Y(this.$$changed | 1));
                return h4.p_2.a;
            default:
                MathUtils.renderScreen(this.$viewModel, this.$onBack, this.$onReset, composer, I.d_2.Y(this.$$changed | 1));
                return h4.p_2.a;
        }
    }
}
