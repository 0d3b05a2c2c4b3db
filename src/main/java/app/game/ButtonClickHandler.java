/*
 * Runs one of three button actions on a MainViewModel, chosen by field: sending a word-guess gift,
 * starting a duel search, or forwarding an option choice. The three-argument constructor always
 * sets field to 2, so handlers built with it only ever reach the option branch.
 */
package app.game;

import app.audio.SoundPlayer;
import app.ui.screens.StatusMessageSetter;
import app.ui.util.Composables;
import app.viewmodel.FindDuelOpponent;
import app.viewmodel.MainViewModel;

public final class ButtonClickHandler implements u4.a_2 {
    public final int field;
    public final int value;
    public final I.f0_2 index;
    public final MainViewModel viewModel;

    public ButtonClickHandler(int target, int msg, I.f0_2 state, MainViewModel callback) {
        this.field = msg;
        this.viewModel = callback;
        this.value = target;
        this.index = state;
        super();
    }

    public ButtonClickHandler(int value, I.f0_2 target, MainViewModel id) {
        this.field = 2;
        this.value = value;
        this.viewModel = id;
        this.index = target;
    }

    @Override
    public final Object invoke() {
        final h4.p_2 result = h4.p_2.a;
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
                // built from it is passed to FindDuelOpponent along with the target index.
                this.index.setValue(null);
                StatusMessageSetter setter = new StatusMessageSetter(this.index, 0);
                F4.I_2.B(androidx.lifecycle.U_2.k(this.viewModel), null, 0, new FindDuelOpponent(this.viewModel, setter, targetIndex, null), 3);
                return result;
            }
            default:
                Composables.onOptionSelected(targetIndex, this.index, this.viewModel);
                return result;
        }
    }
}
