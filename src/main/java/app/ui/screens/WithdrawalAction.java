/*
 * Handles a withdrawal request when invoked. It builds a WithdrawalSyncAction over the same scope,
 * controller and two holders, then passes the request, a boolean chosen by mode and that follow-up
 * action to controller.reviewWithdrawal. Mode 0 sends true and uses sync mode 0; every other mode
 * sends false and uses sync mode 1.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;
import app.viewmodel.MainViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import com.renlaro.app.data.WithdrawalRequest;

public final class WithdrawalAction implements Function0 {
    public final int mode;
    public final MainViewModel controller;
    public final WithdrawalRequest request;
    public final CoroutineScope scope;
    public final MutableState balance;
    public final MutableState pending;

    public WithdrawalAction(MainViewModel controller, WithdrawalRequest request, CoroutineScope scope, MutableState balance, MutableState pending, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.request = request;
        this.scope = scope;
        this.balance = balance;
        this.pending = pending;
    }

    @Override
    public final Unit invoke() {
        switch (this.mode) {
            case 0: {
                MutableState pending = this.pending;
                CoroutineScope coroutineScope = (CoroutineScope) this.scope;
                MainViewModel controller = this.controller;
                MutableState balance = this.balance;
                WithdrawalSyncAction withdrawalSyncAction = new WithdrawalSyncAction(coroutineScope, controller, balance, pending, 0);
                controller.reviewWithdrawal(this.request, true, withdrawalSyncAction);
                return Unit.INSTANCE;
            }
            default: {
                MutableState pending = this.pending;
                CoroutineScope coroutineScope = (CoroutineScope) this.scope;
                MainViewModel controller = this.controller;
                MutableState balance = this.balance;
                WithdrawalSyncAction withdrawalSyncAction = new WithdrawalSyncAction(coroutineScope, controller, balance, pending, 1);
                // Any mode other than 0 lands here, so an unexpected mode value still reviews the
                // request with false.
                controller.reviewWithdrawal(this.request, false, withdrawalSyncAction);
                return Unit.INSTANCE;
            }
        }
    }
}
