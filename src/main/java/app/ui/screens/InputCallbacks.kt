/*
 * Acts as a one-argument callback whose effect is picked by kind: text sets the value state and
 * resets the flag, a positive count raises the flag and plays the win sound, and kind 1 marks the
 * value state checked and stores text in the flag state.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import app.audio.SoundPlayer

class InputCallbacks(
    private val kind: Int,
    private val valueState: MutableState<Any?>,
    private val flagState: MutableState<Any?>,
) : (Any?) -> Unit {

    override fun invoke(s: Any?) {
        when (kind) {
            0 -> {
                valueState.value = s as String
                flagState.value = null
            }
            1 -> {
                valueState.value = true
                flagState.value = s as String
            }
            2 -> {
                val count = s as Int
                valueState.value = count
                if (count > 0) {
                    flagState.value = true
                    SoundPlayer.playWin()
                }
            }
            else -> {
                valueState.value = s as String
                flagState.value = false
            }
        }
    }
}
