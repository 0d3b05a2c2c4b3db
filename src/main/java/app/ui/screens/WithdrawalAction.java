/*
 * Handles a withdrawal request when invoked. It builds a WithdrawalSyncAction over the same scope,
 * controller and two holders, then passes the request, a boolean chosen by mode and that follow-up
 * action to controller.reviewWithdrawal. Mode 0 sends true and uses sync mode 0; every other mode
 * sends false and uses sync mode 1.
 */
package app.ui.screens;

import app.viewmodel.MainViewModel;
import com.renlaro.app.data.WithdrawalRequest;

public final class WithdrawalAction implements u4.a_2 {
    public final int mode;
    public final MainViewModel controller;
    public final WithdrawalRequest request;
    /**
     * Typed F4.G_2 but cast back to K4.e_2 in invoke; the cast always holds because the
     * constructor only accepts a K4.e_2.
     */
    public final F4.G_2 scope;
    public final I.f0_2 balance;
    public final I.f0_2 pending;

    public WithdrawalAction(MainViewModel controller, WithdrawalRequest request, K4.e_2 scope, I.f0_2 balance, I.f0_2 pending, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.request = request;
        this.scope = scope;
        this.balance = balance;
        this.pending = pending;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                I.f0_2 pending = this.pending;
                K4.e_2 coroutineScope = (K4.e_2) this.scope;
                MainViewModel controller = this.controller;
                I.f0_2 balance = this.balance;
                WithdrawalSyncAction withdrawalSyncAction = new WithdrawalSyncAction(coroutineScope, controller, balance, pending, 0);
                controller.reviewWithdrawal(this.request, true, withdrawalSyncAction);
                return h4.p_2.a;
            }
            default: {
                I.f0_2 pending = this.pending;
                K4.e_2 coroutineScope = (K4.e_2) this.scope;
                MainViewModel controller = this.controller;
                I.f0_2 balance = this.balance;
                WithdrawalSyncAction withdrawalSyncAction = new WithdrawalSyncAction(coroutineScope, controller, balance, pending, 1);
                // Any mode other than 0 lands here, so an unexpected mode value still reviews the
                // request with false.
                controller.reviewWithdrawal(this.request, false, withdrawalSyncAction);
                return h4.p_2.a;
            }
        }
    }
}
