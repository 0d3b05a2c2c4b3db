/*
 * Runs when a rewarded ad has been watched to the end. Kind 1 (the extra spin) clears the
 * in-progress flag and the error and marks the reward as earned in extraState, which starts the
 * extra spin; configState is not used by this kind.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState

class AdCallback(
    private val mainState: MutableState<Any?>,
    private val extraState: MutableState<Any?>,
    private val configState: MutableState<Any?>,
    private val errorState: MutableState<String?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            else -> {
                mainState.value = false
                errorState.value = null
                extraState.value = true
            }
        }
    }
}
