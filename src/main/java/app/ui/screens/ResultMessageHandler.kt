/*
 * Routes a success flag and message into states. True puts the message in progressState and an
 * empty string in successState; false only sets errorState. The arguments must be a Boolean and a
 * String, or the casts throw.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState

private class ResultMessageHandler(progressState: MutableState<String?>, successState: MutableState<String?>, errorState: MutableState<String?>) : (Any?, Any?) -> Any {
    private val progressState: MutableState<String?> = progressState
    private val successState: MutableState<String?> = successState
    private val errorState: MutableState<String?> = errorState

    override fun invoke(value: Any?, message: Any?): Any {
        val message = message as String
        if (value as Boolean) {
            this.progressState.value = message
            this.successState.value = ""
        } else {
            this.errorState.value = message
        }
        return Unit
    }
}
