/*
 * Click handler for a mission entry that always plays the pop sound first and then acts by mode.
 * Modes 0 and 2 record index as the selection and hand a ClaimDailyGiftAction, built with the
 * controller and a state callback, to launch in the controller's view model scope. Mode 1 checks
 * whether the current selection is solved and passes everything to
 * PaddingModifiers.submitMissionResult.
 */
package app.ui.screens;

import app.audio.SoundPlayer;
import app.ui.panels.PaddingModifiers;
import app.ui.util.Composables;
import app.viewmodel.ClaimDailyGiftAction;
import app.viewmodel.MainViewModel;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.List;

public final class MissionTaskAction implements Function0 {
    public final int mode;
    public final MutableState selectedIndex;
    public final MainViewModel controller;
    public final MutableState missionBusy;
    public final int index;
    public final MutableState missionStates;

    /**
     * This constructor always sets mode 1, the submit path; the second constructor takes the mode
     * explicitly.
     */
    public MissionTaskAction(int index, MutableState selectedIndex, MutableState missionBusy, MutableState missionStates, MainViewModel controller) {
        this.mode = 1;
        this.selectedIndex = selectedIndex;
        this.controller = controller;
        this.missionBusy = missionBusy;
        this.index = index;
        this.missionStates = missionStates;
    }

    public MissionTaskAction(int index, MainViewModel controller, MutableState selectedIndex, MutableState missionBusy, MutableState missionStates, int mode) {
        this.mode = mode;
        this.index = index;
        this.controller = controller;
        this.selectedIndex = selectedIndex;
        this.missionBusy = missionBusy;
        this.missionStates = missionStates;
    }

    @Override
    public final Unit invoke() {
        switch (this.mode) {
            case 0: {
                SoundPlayer.playPop();
                Integer selection = this.index;
                this.selectedIndex.setValue(selection);
                // The callback given to ClaimDailyGiftAction here is an InputCallbacks over
                // missionBusy and missionStates, while the last branch uses a StateSetter over
                // missionStates only.
                InputCallbacks inputCallbacks = new InputCallbacks(2, this.missionBusy, this.missionStates);
                MainViewModel controller = this.controller;
                BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(controller), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new ClaimDailyGiftAction(controller, inputCallbacks).invoke((Continuation<? super Unit>) cont));
                return Unit.INSTANCE;
            }
            case 1: {
                SoundPlayer.playPop();
                MutableState selectedIndex = this.selectedIndex;
                // In this mode selectedIndex is read as a List, whereas the other modes store an
                // Integer in it, so the holder passed in must match the mode.
                boolean isSolved = Composables.isSolved((List) selectedIndex.getValue());
                int index = this.index;
                MutableState missionStates = this.missionStates;
                PaddingModifiers.submitMissionResult(this.controller, this.missionBusy, index, selectedIndex, missionStates, isSolved);
                return Unit.INSTANCE;
            }
            default: {
                SoundPlayer.playPop();
                Integer selection = this.index;
                this.selectedIndex.setValue(selection);
                // missionBusy is set false before the claim starts, which mode 0 does not do.
                Boolean value = Boolean.FALSE;
                this.missionBusy.setValue(value);
                StateSetter stateSetter = new StateSetter(this.missionStates, 22);
                MainViewModel controller = this.controller;
                BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(controller), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new ClaimDailyGiftAction(controller, stateSetter).invoke((Continuation<? super Unit>) cont));
                return Unit.INSTANCE;
            }
        }
    }
}
