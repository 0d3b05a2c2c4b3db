/*
 * Success callback of the rewarded ad that TournamentOrAdAction shows: the ad was watched to the
 * end, so the in-progress flag is cleared and the extra it pays for is granted through extraState.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState

internal class AdCallback(
    private val mainState: MutableState<Any?>,
    private val extraState: MutableState<Any?>,
    private val configState: MutableState<Any?>,
    private val errorState: MutableState<String?>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        mainState.value = false
        errorState.value = null
        extraState.value = true
    }
}
