/*
 * An action that runs one view model operation chosen by variant. Variants 0 and 1 start the admin
 * sync. Variant 2 tears down duel matching. Any other value launches FinishAllBonusContinuation in
 * the view model's scope and returns before it completes.
 */
package app.ui.screens;

import androidx.lifecycle.ViewModelKt;
import com.google.firebase.firestore.ListenerRegistration;
import coroutines.CoroutineBuilders;
import flow.StateHolder;
import functions.Thunk;
import app.util.Unit;
import app.viewmodel.CancelDuelQueue2;
import app.viewmodel.FinishAllBonusContinuation;
import app.viewmodel.MainViewModel;
import app.viewmodel.MatchedState;
import viewmodel.StatusIdle;

public final class ViewModelCleanupAction implements Thunk {
    public final int $variant;
    public final MainViewModel $vm;

    public ViewModelCleanupAction(MainViewModel mainViewModel, int i) {
        this.$variant = i;
        this.$vm = mainViewModel;
    }

    @Override
    public final Object invoke() {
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
                    StateHolder duelStatus = vm.duelStatus;
                    // The status is read before the reset, because after updateState it is always
                    // idle and a matched state could no longer be seen.
                    Object value = duelStatus.getValue();
                    MatchedState matchedState = value instanceof MatchedState ? (MatchedState) value : null;
                    ListenerRegistration duelListener = vm.duelListener;
                    // Either listener may be null; only non-null registrations are removed.
                    if (duelListener != null) {
                        duelListener.remove();
                    }
                    ListenerRegistration queueListener = vm.queueListener;
                    if (queueListener != null) {
                        queueListener.remove();
                    }
                    duelStatus.updateState(null, StatusIdle.INSTANCE);
                    if (matchedState != null) {
                        // The cancellation runs as a coroutine in the view model's scope, so this
                        // method returns before the cancel completes.
                        CoroutineBuilders.launch(ViewModelKt.getViewModelScope(vm), null, 0, new CancelDuelQueue2(vm, null), 3);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    MainViewModel vm = this.$vm;
                    CoroutineBuilders.launch(ViewModelKt.getViewModelScope(vm), null, 0, new FinishAllBonusContinuation(vm, null), 3);
                    return Unit.INSTANCE;
                }
        }
    }
}
