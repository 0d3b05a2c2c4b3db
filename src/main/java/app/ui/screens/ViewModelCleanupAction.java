/*
 * An action that runs one view model operation chosen by variant. Variants 0 and 1 start the admin
 * sync. Variant 2 tears down duel matching. Any other value launches claimFinishAllBonus in
 * the view model's scope and returns before it completes.
 */
package app.ui.screens;

import androidx.lifecycle.ViewModelKt;
import com.google.firebase.firestore.ListenerRegistration;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.viewmodel.DuelState;
import app.viewmodel.FinishAllBonusContinuationKt;
import app.viewmodel.IdleState;
import app.viewmodel.LeaveDuelQueueKt;
import app.viewmodel.MainViewModel;
import app.viewmodel.MatchedState;

public final class ViewModelCleanupAction implements Function0<Unit> {
    public final int $variant;
    public final MainViewModel $vm;

    public ViewModelCleanupAction(MainViewModel mainViewModel, int i) {
        this.$variant = i;
        this.$vm = mainViewModel;
    }

    @Override
    public final Unit invoke() {
        switch (this.$variant) {
            case 0:
                this.$vm.startAdminSync();
                return Unit.INSTANCE;
            case 1:
                this.$vm.startAdminSync();
                return Unit.INSTANCE;
            case 2:
                {
                    // Drops both listeners, resets the status to idle and cancels a matched duel.
                    MainViewModel vm = this.$vm;
                    MutableStateFlow duelStatus = vm.duelMatchState;
                    // The status is read before the reset, because after setValue it is always
                    // idle and a matched state could no longer be seen.
                    Object value = duelStatus.getValue();
                    MatchedState matchedState = value instanceof MatchedState ? (MatchedState) value : null;
                    ListenerRegistration duelListener = vm.duelListener;
                    // Either listener may be null; only non-null registrations are removed.
                    if (duelListener != null) {
                        duelListener.remove();
                    }
                    ListenerRegistration queueListener = vm.duelQueueListener;
                    if (queueListener != null) {
                        queueListener.remove();
                    }
                    duelStatus.setValue(IdleState.INSTANCE);
                    if (matchedState != null) {
                        // The cancellation runs as a coroutine in the view model's scope, so this
                        // method returns before the cancel completes.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(vm), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> LeaveDuelQueueKt.leaveDuelQueue(vm, (Continuation<? super Unit>) cont));
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    MainViewModel vm = this.$vm;
                    BuildersKt.launch(ViewModelKt.getViewModelScope(vm), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> FinishAllBonusContinuationKt.claimFinishAllBonus(vm, (Continuation<? super Unit>) cont));
                    return Unit.INSTANCE;
                }
        }
    }
}
