/*
 * Handles placing one letter tile into one slot of a word puzzle, with all game state kept in
 * shared holders read through getValue and written through setValue. The tile at position index in
 * chars is compared with the character of word at charIndex. A match records the letter in the
 * guessed-letters map under its slot, drops the tile index from the pending set, clears the
 * message, and sets the won flag once every slot listed in indices has a guess. A mismatch marks
 * the tile as wrong, takes a life, counts a mistake and writes a hint message.
 */
package app.game;

import androidx.compose.runtime.MutableState;
import app.audio.SoundPlayer;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

public final class GuessLetterAction implements Function0 {
    public final boolean active;
    public final int index;
    public final Integer charIndex;
    public final List chars;
    public final String word;
    public final List indices;
    public final MutableState isWon;
    public final MutableState livesLeft;
    public final MutableState guessedLetters;
    public final MutableState pendingIndices;
    public final MutableState message;
    public final MutableState wrongIndex;
    public final MutableState mistakes;

    public GuessLetterAction(boolean active, int index, Integer charIndex, List chars, String word, List indices, MutableState isWon, MutableState livesLeft, MutableState guessedLetters, MutableState pendingIndices, MutableState message, MutableState wrongIndex, MutableState mistakes) {
        this.active = active;
        this.index = index;
        this.charIndex = charIndex;
        this.chars = chars;
        this.word = word;
        this.indices = indices;
        this.isWon = isWon;
        this.livesLeft = livesLeft;
        this.guessedLetters = guessedLetters;
        this.pendingIndices = pendingIndices;
        this.message = message;
        this.wrongIndex = wrongIndex;
        this.mistakes = mistakes;
    }

    @Override
    public final Unit invoke() {
        // Nothing changes while active is true, after a win, with no lives left, or when no slot
        // was chosen; charIndex has to be non-null before it is unboxed below.
        if (this.active || (Boolean) this.isWon.getValue() || ((Number) this.livesLeft.getValue()).intValue() <= 0 || this.charIndex == null) {
            return Unit.INSTANCE;
        }
        int position = this.charIndex.intValue();
        // index picks the tile in chars and charIndex picks the slot in word, so the two positions
        // can differ.
        Character ch = (Character) this.chars.get(this.index);
        char letter = ch;
        if (letter == this.word.charAt(position)) {
            SoundPlayer.playPop();
            MutableState mutableState = this.guessedLetters;
            // The new map is built from the current guesses and the (charIndex, ch) pair, so slot
            // positions are the keys that the win check below looks up.
            mutableState.setValue(MapsKt.plus((Map) mutableState.getValue(), new Pair(this.charIndex, ch)));
            mutableState = this.pendingIndices;
            mutableState.setValue(SetsKt.minus((Set) mutableState.getValue(), this.index));
            this.message.setValue(null);
            // The word is solved once every index has a guessed letter
            Iterable allIndices = (Iterable) this.indices;
            boolean all = true;
            // An empty indices collection skips the loop and leaves all true, so the word counts
            // as solved at once.
            if (!(allIndices instanceof Collection) || !((Collection) allIndices).isEmpty()) {
                for (Object element : allIndices) {
                    int idx = ((Number) element).intValue();
                    if (!MapsKt.plus((Map) this.guessedLetters.getValue(), new Pair(this.charIndex, ch)).containsKey(idx)) {
                        all = false;
                        break;
                    }
                }
            }
            if (all) {
                this.isWon.setValue(Boolean.TRUE);
            }
        } else {
            SoundPlayer.playSound("error");
            this.wrongIndex.setValue(this.index);
            // Lives are decremented with no floor here; the guard at the top stops further guesses
            // once the count reaches zero or below.
            this.livesLeft.setValue(((Number) this.livesLeft.getValue()).intValue() - 1);
            this.mistakes.setValue(((Number) this.mistakes.getValue()).intValue() + 1);
            // Example: placing 'e' in the wrong slot shows 'e' does not go there — try another
            // letter!
            this.message.setValue(new StringBuilder().append('\'').append(letter).append("' does not go there — try another letter!").toString());
        }
        return Unit.INSTANCE;
    }
}
