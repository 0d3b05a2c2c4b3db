/*
 * Runs one of three button actions on a MainViewModel, chosen by field: sending a word-guess gift,
 * starting a duel search, or forwarding an option choice. The three-argument constructor always
 * sets field to 2, so handlers built with it only ever reach the option branch.
 */
package app.game;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;
import app.audio.SoundPlayer;
import app.ui.screens.StatusMessageSetter;
import app.ui.util.Composables;
import app.viewmodel.FindDuelOpponentKt;
import app.viewmodel.MainViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ButtonClickHandler implements Function0<Unit> {
    public final int field;
    public final int value;
    public final MutableState index;
    public final MainViewModel viewModel;

    public ButtonClickHandler(int target, int msg, MutableState state, MainViewModel callback) {
        super();
        this.field = msg;
        this.viewModel = callback;
        this.value = target;
        this.index = state;
    }

    public ButtonClickHandler(int value, MutableState target, MainViewModel id) {
        this.field = 2;
        this.value = value;
        this.viewModel = id;
        this.index = target;
    }

    @Override
    public final Unit invoke() {
        final Unit result = Unit.INSTANCE;
        int targetIndex = this.value;
        switch (this.field) {
            case 0: {
                int difficulty = ((Number) this.index.getValue()).intValue();
                // Difficulty 0 gives 3, 1 gives 2 and any other value gives 1 as the first
                // argument; the second argument is the target plus 10, so a target of 2 sends 12.
                this.viewModel.sendGift(difficulty != 0 ? (difficulty != 1 ? 1 : 2) : 3, targetIndex + 10, "wordGuess");
                return result;
            }
            case 1: {
                SoundPlayer.playPop();
                // The holder is cleared before the search starts, and the StatusMessageSetter
                // built from it is passed to findDuelOpponent along with the target index.
                this.index.setValue(null);
                StatusMessageSetter setter = new StatusMessageSetter(0, this.index);
                BuildersKt.launch(ViewModelKt.getViewModelScope(this.viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> FindDuelOpponentKt.findDuelOpponent(this.viewModel, targetIndex, (Function2) setter, (Continuation<? super Unit>) cont));
                return result;
            }
            default:
                Composables.onOptionSelected(targetIndex, this.index, this.viewModel);
                return result;
        }
    }
}
