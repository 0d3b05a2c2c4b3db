/*
 * Loads friend requests from the view model into missionsTarget when flagState is raised, then
 * lowers the flag.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import app.viewmodel.MainViewModel

internal class MissionsLoadRoutine(
    private val viewModel: MainViewModel,private val flagState: MutableState<Boolean>,private val missionsTarget: MutableState<List<Any>>
) {
    suspend operator fun invoke() {
        if (!flagState.value) return
        missionsTarget.value = viewModel.loadFriendRequests()
        // Cleared only after the load returns, so a failed load leaves the flag set.
        flagState.value = false
    }
}
