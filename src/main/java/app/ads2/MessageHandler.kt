/*
 * Handles a message based on a flag fixed at construction. With showDialog set, the text is
 * dropped and Composables.handleClick runs with the callback and two states; otherwise visibility is cleared
 * and the text is stored.
 */
package app.ads2

import androidx.compose.runtime.MutableState
import app.ui.util.Composables

class MessageHandler(
    private val showDialog: Boolean,
    private val onConfirm: () -> Unit,
    private val doneState: MutableState<Boolean>,
    private val visibleState: MutableState<Boolean>,
    private val messageState: MutableState<String?>
) : (String) -> Unit {
    override fun invoke(msg: String) {
        if (showDialog) {
            Composables.handleClick(onConfirm, doneState, visibleState)
        } else {
            visibleState.value = false
            messageState.value = msg
        }
    }
}
