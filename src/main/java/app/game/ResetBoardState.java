/*
 * Puts a word-guess board back to its start by writing fresh values into six state holders, then
 * returns the shared unit value. Kinds 0 and 1 give all six holders to UiHelpers.resetGameState.
 * Any other kind writes the defaults here: the empty noHistory map and noSelection set, three undos
 * left, zero used, no hint and not won.
 */
package app.game;

import androidx.compose.runtime.MutableState;
import app.ui.main.UiHelpers;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

public final class ResetBoardState implements Function0<Unit> {

    public final int kind;
    public final MutableState history;
    public final MutableState selected;
    public final MutableState undosLeft;
    public final MutableState undosUsed;
    public final MutableState hint;
    public final MutableState won;

    public ResetBoardState(MutableState history, MutableState selected, MutableState undosLeft, MutableState undosUsed, MutableState hint, MutableState won, int kind) {
        this.kind = kind;
        this.history = history;
        this.selected = selected;
        this.undosLeft = undosLeft;
        this.undosUsed = undosUsed;
        this.hint = hint;
        this.won = won;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        // Kinds 0 and 1 take the same path, so only kind values other than 0 and 1 reach the
        // inline defaults below.
        switch (this.kind) {
            case 0:
                UiHelpers.resetGameState(this.history, this.selected, this.undosLeft, this.undosUsed, this.hint, this.won);
                return unit;
            case 1:
                UiHelpers.resetGameState(this.history, this.selected, this.undosLeft, this.undosUsed, this.hint, this.won);
                return unit;
            default: {
                Object noHistory = MapsKt.emptyMap();
                this.history.setValue(noHistory);
                Object noSelection = SetsKt.emptySet();
                this.selected.setValue(noSelection);
                Integer startUndos = 3;
                this.undosLeft.setValue(startUndos);
                Integer noUndos = 0;
                this.undosUsed.setValue(noUndos);
                // The hint is reset to null, not to an empty value, so code that reads hint must
                // handle null.
                this.hint.setValue(null);
                Boolean notWon = Boolean.FALSE;
                this.won.setValue(notWon);
                return unit;
            }
        }
    }
}
