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
        // A missing backend gives null, so cancelling goes ahead without a server check. A failed
        // load keeps the player queued.
        val loaded = remote?.let { runCatching { it.loadDuelQueue(profile.uid) } }
        if (loaded?.isFailure == true) {
            onResult(false, "Could not reach the server — you are still in the duel queue.")
            return
        }
        val waiting = loaded?.getOrNull()
        if (waiting?.get("status") == "matched") {
            onResult(false, "You were just matched — the duel is on!")
            return
        }
        if (remote?.deleteDuelQueue(profile.uid) == false) {
            onResult(false, "Could not leave the duel queue — please try again.")
            return
        }
        viewModel.duelQueueListener?.remove()
        viewModel.localStore.updateProfile {
            copy(coins = coins + refund.points)
        }
        viewModel.refreshProfile(queueReminderIfNeeded = false)
        viewModel.duelMatchState.value = IdleState
        onResult(true, "Duel cancelled — ${refund.points} points refunded.")
}
