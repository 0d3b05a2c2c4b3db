/*
 * Puts a word-guess board back to its start by writing fresh values into six state holders, then
 * returns the shared unit value. Kinds 0 and 1 give all six holders to UiHelpers.resetGameState.
 * Any other kind writes the defaults here: the noHistory and noSelection singletons, three undos
 * left, zero used, no hint and not won.
 */
package app.game;

import app.ui.main.UiHelpers;
import java.util.List;

public final class ResetBoardState implements u4.a_2 {

    public final int kind;
    public final I.f0_2 history;
    public final I.f0_2 selected;
    public final I.f0_2 undosLeft;
    public final I.f0_2 undosUsed;
    public final I.f0_2 hint;
    public final I.f0_2 won;

    public ResetBoardState(I.f0_2 history, I.f0_2 selected, I.f0_2 undosLeft, I.f0_2 undosUsed, I.f0_2 hint, I.f0_2 won, int kind) {
        this.kind = kind;
        this.history = history;
        this.selected = selected;
        this.undosLeft = undosLeft;
        this.undosUsed = undosUsed;
        this.hint = hint;
        this.won = won;
    }

    @Override
    public final Object invoke() {
        h4.p_2 unit = h4.p_2.a;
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
                i4.v_2 noHistory = i4.v_2.a;
                List words = WordGuessLogic.WORDS;
                this.history.setValue(noHistory);
                i4.w_2 noSelection = i4.w_2.a;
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
