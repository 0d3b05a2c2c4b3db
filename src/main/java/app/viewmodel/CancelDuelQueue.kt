/*
 * Leaves the duel queue unless the backend already reports a match. It then refunds the given
 * points to the local profile, resets the match state to idle and reports the outcome through
 * onResult.
 */
package app.viewmodel

suspend fun cancelDuelQueue(
        viewModel: MainViewModel,
        refund: SearchingState,
        onResult: (Boolean, String) -> Unit
    ) {
        val profile = viewModel.profileState.value
        val remote = viewModel.backend
        // A missing backend or a failed load gives null, so cancelling goes ahead without a server
        // check.
        val waiting = remote?.let { runCatching { it.loadDuelQueue(profile.uid) }.getOrNull() }
        if (waiting?.get("status") == "matched") {
            onResult(false, "You were just matched — the duel is on!")
            return
        }
        viewModel.duelQueueListener?.remove()
        remote?.let { runCatching { it.deleteDuelQueue(profile.uid) } }
        viewModel.localStore.updateProfile {
            copy(coins = coins + refund.points)
        }
        viewModel.refreshProfile(queueReminderIfNeeded = false)
        viewModel.duelMatchState.value = IdleState
        onResult(true, "Duel cancelled — ${refund.points} points refunded.")
}
