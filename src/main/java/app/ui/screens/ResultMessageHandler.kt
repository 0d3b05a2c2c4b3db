/*
 * Routes a success flag and message into states. True puts the message in progressState and an
 * empty string in successState; false only sets errorState.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState

class ResultMessageHandler(progressState: MutableState<String?>, successState: MutableState<String?>, errorState: MutableState<String?>) : (Boolean, String) -> Unit {
    private val progressState: MutableState<String?> = progressState
    private val successState: MutableState<String?> = successState
    private val errorState: MutableState<String?> = errorState

    override fun invoke(value: Boolean, message: String) {
        if (value) {
            this.progressState.value = message
            this.successState.value = ""
        } else {
            this.errorState.value = message
        }
    }
}
