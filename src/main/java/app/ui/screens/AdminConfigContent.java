/*
 * Draws the admin configuration body. Each call builds a new AdminConfigBody from the captured
 * view model and the two states, with kind 2, wraps it under a fixed key and passes it to
 * Composables.ContentScaffold.
 */
package app.ui.screens;

import app.viewmodel.MainViewModel;
import app.ui.util.Composables;

public final class AdminConfigContent implements u4.e_2 {
    public final MainViewModel viewModel;
    /**
     * Both state fields are typed I.b1_2 but are always set from I.f0_2 arguments, and the casts
     * in invoke depend on that.
     */
    public final I.b1_2 leftState;
    public final I.b1_2 rightState;

    public AdminConfigContent(MainViewModel mainViewModel, I.f0_2 mutableState, I.f0_2 mutableState2) {
        this.viewModel = mainViewModel;
        this.leftState = mutableState;
        this.rightState = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        I.r_2 composer = (I.r_2) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer.A()) {
            composer.P();
        } else {
            Composables.ContentScaffold(Q.c_2.c(-89437834, new AdminConfigBody(this.viewModel, (I.f0_2) this.leftState, (I.f0_2) this.rightState, 2), composer), composer, 6);
        }
        return h4.p_2.a;
    }
}
