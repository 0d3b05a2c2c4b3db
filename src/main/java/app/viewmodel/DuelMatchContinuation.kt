package app.viewmodel

/**
 * Claims the duel reward for a matched duel, then refreshes the match from the backend.
 */
internal suspend fun MainViewModel.onMatchedDuel(
    match: MatchedState,
) {
    claimDuelReward(match.match.id, quiet = false)
    val backend = backend ?: return
    runCatching { backend.loadDuelMatch(match.match.id) }.onSuccess { fresh ->
        // Only replace the state while the duel is still in the matched state.
        if (fresh != null && duelMatchState.value is MatchedState) {
            duelMatchState.value = MatchedState(fresh)
        }
    }
}
