/*
 * Writes a callback's argument into one MutableState, with the cast and the side effect chosen by
 * kind.
 */
package app.ui.screens

import app.audio.SoundPlayer
import androidx.compose.runtime.MutableState

class StateSetter(@JvmField val target: MutableState<Any?>, @JvmField val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val state = target
        when (kind) {
            0 -> {
                // Only true triggers the write; false leaves the state alone.
                if (p1 as Boolean) {
                    state.value = false
                }
                return Unit
            }
            5, 9, 16, 21 -> {
                (p1 as Boolean).apply {
                    state.value = this
                }
                return Unit
            }
            22 -> {
                (p1 as Int).takeIf { it > 0 }?.also {
                    state.value = it
                    SoundPlayer.playWin()
                }
                return Unit
            }
            else -> {
                // Any other kind requires a String and throws otherwise.
                state.value = p1 as String
                return Unit
            }
        }
    }
}
