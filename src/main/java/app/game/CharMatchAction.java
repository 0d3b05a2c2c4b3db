/*
 * Two letter-game actions share this class, and the constructor used picks between them. Kind 0
 * takes back a filled cell: it finds a free letter slot with that cell's char, updates the cell
 * map and the used set, and clears the selection. Kind 1 stores a letter list, adds one to a
 * counter and, when the flag is set, plays the win sound and checks the match. Fields change
 * meaning with kind: $selectedCell is a state holder in kind 0 and the view model in kind 1.
 */
package app.game;

import androidx.compose.runtime.MutableState;
import app.audio.SoundPlayer;
import app.ui.modifiers.PaddingModifiers;
import app.viewmodel.MainViewModel;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

public final class CharMatchAction
implements Function0<Unit> {
    public final int kind;
    public final boolean $currentIsFilled;
    public final int $index;
    public final List $letters;
    public final MutableState $matchedChars;
    public final Object $selectedCell;
    public final MutableState $state;
    public final MutableState $usedIndices;

    public CharMatchAction(boolean bl, int n, List list, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4) {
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
    public CharMatchAction(List list, boolean bl, MutableState mutableState, MutableState mutableState2, MainViewModel mainViewModel, MutableState mutableState3, int n) {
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
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        Object selectedCell = this.$selectedCell;
        boolean bl = this.$currentIsFilled;
        List letters = this.$letters;
        switch (this.kind) {
            case 0: {
                // Kind 0 changes nothing unless the cell is filled, $matchedChars holds Boolean
                // false, and the map has a char at this index. If any check fails, it just returns
                // unit.
                if (bl) {
                    if (!(Boolean) this.$matchedChars.getValue()) {
                        MutableState state = this.$state;
                        Map map = (Map) state.getValue();
                        int n = this.$index;
                        Character character = (Character) map.get(n);
                        if (character != null) {
                            char c = character;
                            // First letter index that is used and holds the same char
                            IntIterator iterator = CollectionsKt.getIndices((Collection) letters).iterator();
                            MutableState usedIndices;
                            Object found;
                            int n2;
                            do {
                                boolean hasNext = iterator.hasNext();
                                usedIndices = this.$usedIndices;
                                if (!hasNext) {
                                    found = null;
                                    break;
                                }
                                found = iterator.next();
                                n2 = ((Number) found).intValue();
                            } while (!((Set) usedIndices.getValue()).contains(n2)
                                    || ((Character) letters.get(n2)).charValue() != c);
                            Integer foundIndex = (Integer) found;
                            int letterIndex;
                            if (foundIndex != null) {
                                letterIndex = foundIndex;
                            } else {
                                letterIndex = -1;
                            }
                            Map current = (Map) state.getValue();
                            state.setValue(MapsKt.minus(current, n));
                            // The cell map is rewritten even when no slot matched. The used set
                            // changes only for a real slot index.
                            if (letterIndex >= 0) {
                                usedIndices.setValue(SetsKt.minus((Set) usedIndices.getValue(), letterIndex));
                            }
                            ((MutableState) selectedCell).setValue(null);
                            return unit;
                        }
                    }
                }
                return unit;
            }
            default: {
                MutableState matchedChars = this.$matchedChars;
                // Here $matchedChars gets the letter list, so this holder carries a List in kind 1
                // but a Boolean in kind 0. $state must hold a Number.
                matchedChars.setValue(letters);
                MutableState state = this.$state;
                state.setValue(((Number) state.getValue()).intValue() + 1);
                if (bl) {
                    SoundPlayer.playWin();
                    MutableState usedIndices = this.$usedIndices;
                    int n = this.$index;
                    PaddingModifiers.checkMatch((MainViewModel) selectedCell, usedIndices, n, matchedChars, state, true);
                }
                return unit;
            }
        }
    }
}
