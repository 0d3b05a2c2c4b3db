/*
 * Handles a two-argument callback chosen by kind: kind 0 stores the message in state, plays a coin
 * sound when the flag is true and refreshes data; any other kind sets state to false and shows the
 * message.
 */
package app.ui.screens

import app.ads.AdAvailability
import app.audio.SoundPlayer
import app.viewmodel.MainViewModel
import androidx.compose.runtime.MutableState

class ResultCallback(
    private val kind: Int,
    private val state: MutableState<Any?>,
    private val viewModel: MainViewModel
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val loaded = p1 as Boolean
                val msg = p3 as String
                state.value = msg
                if (loaded) SoundPlayer.playCoin()
                viewModel.refreshData()
                return Unit
            }
            else -> {
                val status = p1 as AdAvailability
                val msg2 = p3 as String
                state.value = false
                viewModel.showMessage(msg2)
                return Unit
            }
        }
    }
}
