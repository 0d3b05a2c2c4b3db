/*
 * Two letter-game actions share this class, and the constructor used picks between them. Kind 0
 * takes back a filled cell: it finds a free letter slot with that cell's char, updates the cell
 * map and the used set, and clears the selection. Kind 1 stores a letter list, adds one to a
 * counter and, when the flag is set, plays the win sound and checks the match. Fields change
 * meaning with kind: $selectedCell is a state holder in kind 0 and the view model in kind 1.
 */
package app.game;

import app.audio.SoundPlayer;
import app.ui.modifiers.PaddingModifiers;
import app.viewmodel.MainViewModel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CharMatchAction
implements u4.a_2 {
    public final int kind;
    public final boolean $currentIsFilled;
    public final int $index;
    public final List $letters;
    public final I.f0_2 $matchedChars;
    public final Object $selectedCell;
    public final I.f0_2 $state;
    public final I.f0_2 $usedIndices;

    public CharMatchAction(boolean bl, int n, List list, I.f0_2 mutableState, I.f0_2 mutableState2, I.f0_2 mutableState3, I.f0_2 mutableState4) {
        this.kind = 0;
        this.$currentIsFilled = bl;
        this.$index = n;
        this.$letters = list;
        this.$matchedChars = mutableState;
        this.$state = mutableState2;
        this.$usedIndices = mutableState3;
        this.$selectedCell = mutableState4;
    }

    /**
     * Kind 1 constructor: the view model goes into $selectedCell, and invoke casts it back. Its
     * argument order differs from the kind 0 constructor.
     */
    public CharMatchAction(ArrayList list, boolean bl, I.f0_2 mutableState, I.f0_2 mutableState2, MainViewModel mainViewModel, I.f0_2 mutableState3, int n) {
        this.kind = 1;
        this.$letters = list;
        this.$currentIsFilled = bl;
        this.$matchedChars = mutableState;
        this.$state = mutableState2;
        this.$selectedCell = mainViewModel;
        this.$usedIndices = mutableState3;
        this.$index = n;
    }

    @Override
    public final Object invoke() {
        h4.p_2 unit = h4.p_2.a;
        Object selectedCell = this.$selectedCell;
        boolean bl = this.$currentIsFilled;
        List letters = this.$letters;
        switch (this.kind) {
            case 0: {
                // Kind 0 changes nothing unless the cell is filled, $matchedChars holds Boolean
                // false, and the map has a char at this index. If any check fails, it just returns
                // unit.
                if (bl) {
                    List words = WordGuessLogic.WORDS;
                    if (!(Boolean) this.$matchedChars.getValue()) {
                        I.f0_2 state = this.$state;
                        Map map = (Map) state.getValue();
                        int n = this.$index;
                        Character character = (Character) map.get(n);
                        if (character != null) {
                            char c = character;
                            // First letter index that is not used yet and holds the same char
                            A4.f_2 iterator = i4.n_2.o0((Collection) letters).iterator();
                            I.f0_2 usedIndices;
                            Object found;
                            int n2;
                            do {
                                boolean hasNext = iterator.c;
                                usedIndices = this.$usedIndices;
                                if (!hasNext) {
                                    found = null;
                                    break;
                                }
                                found = iterator.next();
                                n2 = ((Number) found).intValue();
                            } while (((Set) usedIndices.getValue()).contains(n2)
                                    || ((Character) letters.get(n2)).charValue() != c);
                            Integer foundIndex = (Integer) found;
                            int letterIndex;
                            if (foundIndex != null) {
                                letterIndex = foundIndex;
                            } else {
                                letterIndex = -1;
                            }
                            Map current = (Map) state.getValue();
                            state.setValue(i4.A_2.z1(n, current));
                            // The cell map is rewritten even when no slot matched. The used set
                            // changes only for a real slot index.
                            if (letterIndex >= 0) {
                                usedIndices.setValue(i4.D.R((Set) usedIndices.getValue(), letterIndex));
                            }
                            ((I.f0_2) selectedCell).setValue(null);
                            return unit;
                        }
                    }
                }
                return unit;
            }
            default: {
                I.f0_2 matchedChars = this.$matchedChars;
                // Here $matchedChars gets the letter list, so this holder carries a List in kind 1
                // but a Boolean in kind 0. $state must hold a Number.
                matchedChars.setValue(letters);
                I.f0_2 state = this.$state;
                state.setValue(((Number) state.getValue()).intValue() + 1);
                if (bl) {
                    SoundPlayer.playWin();
                    I.f0_2 usedIndices = this.$usedIndices;
                    int n = this.$index;
                    PaddingModifiers.checkMatch((MainViewModel) selectedCell, usedIndices, n, matchedChars, state, true);
                }
                return unit;
            }
        }
    }
}
