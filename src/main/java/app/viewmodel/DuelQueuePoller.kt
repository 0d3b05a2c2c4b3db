/*
 * Checks the player's duel queue entry once and brings the view model in line with it. A waiting
 * entry sets the Waiting state with its stake and restarts the queue listener. A matched entry
 * loads the match and passes it to onDuelMatchUpdated.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class DuelQueuePoller(
    private val viewModel: MainViewModel,
) {
    suspend operator fun invoke() {
        val svc = viewModel.backend
        if (!viewModel.cloudEnabled || svc == null || !viewModel.profileLoaded.value) return
        val uid = viewModel.profileState.value.uid
        @Suppress("UNCHECKED_CAST")
        val entry = runCatching { svc.loadDuelQueue(uid) }.getOrNull() as? Map<String, Any?> ?: return
        val stake = (entry["stake"] as? Number)?.toInt() ?: 0
        when (entry["status"] as? String) {
            "waiting" -> {
                // Still waiting — make sure the queue listener is live.
                viewModel.duelMatchState.value = SearchingState(stake)
                viewModel.listenDuelQueue(uid)
            }
            "matched" -> {
                val matchId = entry["matchId"] as? String ?: ""
                val match = runCatching { svc.loadDuelMatch(matchId) }.getOrNull()
                if (match != null) viewModel.onDuelMatchUpdated(match)
            }
            else -> Unit
        }
    }
}

/** Brings the duel state back in line with the player's queue entry. */
fun MainViewModel.resumeDuelMatch() {
    viewModelScope.launch { DuelQueuePoller(this@resumeDuelMatch)() }
}
