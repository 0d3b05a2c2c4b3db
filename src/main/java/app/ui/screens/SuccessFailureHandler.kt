/*
 * Applies a success flag and message. On true it shows the message as success, clears any failure
 * text, sets the flag false and moves stepState to 2. On false it only sets the failure message
 * and leaves the step unchanged.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState

class SuccessFailureHandler(successState: MutableState<String?>, failedState: MutableState<String?>, flagState: MutableState<Boolean>, stepState: MutableState<Any?>) : (Boolean, String) -> Unit {
    private val successState: MutableState<String?> = successState
    private val failedState: MutableState<String?> = failedState
    private val flagState: MutableState<Boolean> = flagState
    private val stepState: MutableState<Any?> = stepState

    override fun invoke(value: Boolean, message: String) {
        if (value) {
            successState.value = message
            failedState.value = null
            flagState.value = false
            // Step 2 is the step that AdminActionRunnable kind 2 sends back to step 1.
            stepState.value = 2
        } else {
            failedState.value = message
        }
    }
}
