/*
 * Runs after a withdrawal review. When invoked, it hands a new ListLoader, built from the
 * controller and both holders, to launch together with the stored scope, and returns the unit
 * value. Both mode branches do exactly the same work, so mode never changes the result.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;
import app.viewmodel.MainViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.List;

public final class WithdrawalSyncAction implements Function0 {
    public final int mode;
    public final CoroutineScope scope;
    public final MainViewModel controller;
    public final MutableState pending;
    public final MutableState balance;

    public WithdrawalSyncAction(CoroutineScope scope, MainViewModel controller, MutableState pending, MutableState balance, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.controller = controller;
        this.pending = pending;
        this.balance = balance;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState balance = this.balance;
        MutableState pending = this.pending;
        MainViewModel controller = this.controller;
        // The scope field is typed CoroutineScope but is only ever set from a CoroutineScope constructor argument,
        // so the casts below cannot fail.
        CoroutineScope scope = this.scope;
        switch (this.mode) {
            case 0: {
                CoroutineScope coroutineScope = (CoroutineScope) scope;
                List tabTitles = AdminScreenKt.getAdminTabTitles();
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new ListLoader(controller, pending, balance));
                return unit;
            }
            default: {
                CoroutineScope coroutineScope = (CoroutineScope) scope;
                List tabTitles = AdminScreenKt.getAdminTabTitles();
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new ListLoader(controller, pending, balance));
                return unit;
            }
        }
    }
}
