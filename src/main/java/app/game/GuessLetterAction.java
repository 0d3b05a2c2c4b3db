/*
 * Handles placing one letter tile into one slot of a word puzzle, with all game state kept in
 * shared holders read through getValue and written through setValue. The tile at position index in
 * chars is compared with the character of word at charIndex. A match records the letter in the
 * guessed-letters map under its slot, drops the tile index from the pending set, clears the
 * message, and sets the won flag once every slot listed in indices has a guess. A mismatch marks
 * the tile as wrong, takes a life, counts a mistake and writes a hint message.
 */
package app.game;

import app.audio.SoundPlayer;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GuessLetterAction implements u4.a_2 {
    public final boolean active;
    public final int index;
    public final Integer charIndex;
    public final List chars;
    public final String word;
    public final List indices;
    public final I.f0_2 isWon;
    public final I.f0_2 livesLeft;
    public final I.f0_2 guessedLetters;
    public final I.f0_2 pendingIndices;
    public final I.f0_2 message;
    public final I.f0_2 wrongIndex;
    public final I.f0_2 mistakes;

    public GuessLetterAction(boolean active, int index, Integer charIndex, List chars, String word, List indices, I.f0_2 isWon, I.f0_2 livesLeft, I.f0_2 guessedLetters, I.f0_2 pendingIndices, I.f0_2 message, I.f0_2 wrongIndex, I.f0_2 mistakes) {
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
    public final Object invoke() {
        // Nothing changes while active is true, after a win, with no lives left, or when no slot
        // was chosen; charIndex has to be non-null before it is unboxed below.
        if (this.active || (Boolean) this.isWon.getValue() || ((Number) this.livesLeft.getValue()).intValue() <= 0 || this.charIndex == null) {
            return h4.p_2.a;
        }
        int position = this.charIndex.intValue();
        // index picks the tile in chars and charIndex picks the slot in word, so the two positions
        // can differ.
        Character ch = (Character) this.chars.get(this.index);
        char letter = ch;
        if (letter == this.word.charAt(position)) {
            SoundPlayer.playPop();
            I.f0_2 mutableState = this.guessedLetters;
            // The new map is built from the current guesses and the (charIndex, ch) pair, so slot
            // positions are the keys that the win check below looks up.
            mutableState.setValue(i4.A_2.C1((Map) mutableState.getValue(), new h4.h_2(this.charIndex, ch)));
            mutableState = this.pendingIndices;
            mutableState.setValue(i4.D.S((Set) mutableState.getValue(), this.index));
            this.message.setValue(null);
            // The word is solved once every index has a guessed letter
            Iterable allIndices = (Iterable) this.indices;
            boolean all = true;
            // An empty indices collection skips the loop and leaves all true, so the word counts
            // as solved at once.
            if (!(allIndices instanceof Collection) || !((Collection) allIndices).isEmpty()) {
                for (Object element : allIndices) {
                    int idx = ((Number) element).intValue();
                    if (!i4.A_2.C1((Map) this.guessedLetters.getValue(), new h4.h_2(this.charIndex, ch)).containsKey(idx)) {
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
        return h4.p_2.a;
    }
}
