/*
 * Runs after a withdrawal review. When invoked, it hands a new ListLoader, built from the
 * controller and both holders, to F4.I_2.B together with the stored scope, and returns the unit
 * value. Both mode branches do exactly the same work, so mode never changes the result.
 */
package app.ui.screens;

import app.viewmodel.MainViewModel;

import java.util.List;

public final class WithdrawalSyncAction implements u4.a_2 {
    public final int mode;
    public final F4.G_2 scope;
    public final MainViewModel controller;
    public final I.f0_2 pending;
    public final I.f0_2 balance;

    public WithdrawalSyncAction(K4.e_2 scope, MainViewModel controller, I.f0_2 pending, I.f0_2 balance, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.controller = controller;
        this.pending = pending;
        this.balance = balance;
    }

    @Override
    public final Object invoke() {
        h4.p_2 unit = h4.p_2.a;
        I.f0_2 balance = this.balance;
        I.f0_2 pending = this.pending;
        MainViewModel controller = this.controller;
        // The scope field is typed F4.G_2 but is only ever set from a K4.e_2 constructor argument,
        // so the casts below cannot fail.
        F4.G_2 scope = this.scope;
        switch (this.mode) {
            case 0: {
                K4.e_2 coroutineScope = (K4.e_2) scope;
                List tabTitles = AdminScreenKt.adminTabTitles;
                F4.I_2.B(coroutineScope, null, 0, new ListLoader(controller, pending, balance, null), 3);
                return unit;
            }
            default: {
                K4.e_2 coroutineScope = (K4.e_2) scope;
                List tabTitles = AdminScreenKt.adminTabTitles;
                F4.I_2.B(coroutineScope, null, 0, new ListLoader(controller, pending, balance, null), 3);
                return unit;
            }
        }
    }
}
