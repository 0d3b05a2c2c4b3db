/*
 * Scores a tap on one board cell, keyed by message, in a card game whose state sits in shared
 * holders. Play stops once either the flag in lost or the flag in feedback is true. The SpawnedItem
 * under that key is looked up in the lastCorrect map. By its kind, it either adds to the count in
 * settings or takes a heart from hearts. Both kinds set the shown label and its color, store the
 * key in lastWrong and raise the tap count in baseDir.
 */
package app.game

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import app.audio.SoundPlayer
import app.ui.theme.AppColors

class ProcessMoveAction(
    val message: Int,
    val lost: MutableState<Boolean>,
    val feedback: MutableState<Boolean>,
    val lastCorrect: MutableState<Map<Int, SpawnedItem>>,
    val lastWrong: MutableState<Int>,
    val lastCardTime: MutableState<String>,
    val state: MutableState<Color>,
    val baseDir: MutableState<Int>,
    val settings: MutableState<Int>,
    val error: MutableState<Int>,
    val hearts: MutableState<Int>,
) : () -> Unit {

    override fun invoke() {
        if (this.lost.value) {
            return
        }
        if (this.feedback.value) {
            return
        }
        val map = this.lastCorrect.value
        val item = map[this.message]
        // A key with no item leaves every holder unchanged; otherwise the map is rewritten without
        // this key before the item is scored.
        if (item != null) {
            this.lastCorrect.value = this.lastCorrect.value - this.message
            when (item.kind.ordinal) {
                0 -> {
                    SoundPlayer.playPop()
                    this.lastWrong.value = this.message
                    this.lastCardTime.value = "+10"
                    this.state.value = AppColors.successColor
                    this.baseDir.value = this.baseDir.value + 1
                    val correctCount = this.settings.value + 1
                    this.settings.value = correctCount
                    val j = this.error.value
                    // The goal is twice the level read from error, with a floor of 1, plus 12:
                    // levels 0 and 1 need 14 correct taps and level 3 needs 18. Reaching it sets
                    // lost to true, which blocks later taps.
                    if (correctCount >= (if (j >= 1) j else 1) * 2 + 12) {
                        this.lost.value = true
                    }
                }
                1 -> {
                    SoundPlayer.playSound("error")
                    this.lastWrong.value = this.message
                    this.lastCardTime.value = "-1 HEART"
                    this.state.value = AppColors.errorColor
                    this.baseDir.value = this.baseDir.value + 1
                    var k = this.hearts.value - 1
                    // Hearts never drop below zero, and reaching zero sets feedback to true, which
                    // stops later taps.
                    if (k < 0) {
                        k = 0
                    }
                    this.hearts.value = k
                    if (k <= 0) {
                        this.feedback.value = true
                    }
                }
                // Any kind other than the first two throws NoWhenBranchMatchedException.
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
