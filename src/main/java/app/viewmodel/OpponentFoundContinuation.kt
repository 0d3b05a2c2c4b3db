package app.viewmodel

import com.renlaro.app.data.FirebaseBackend

/**
 * Loads the duel match and, once it is found, applies it and tells the player who the opponent is.
 */
internal suspend fun MainViewModel.awaitOpponent(
    myName: String,
    backend: FirebaseBackend,
    matchId: String,
) {
    runCatching { backend.loadDuelMatch(matchId) }.onSuccess { fresh ->
        if (fresh != null) {
            onDuelMatchUpdated(fresh)
            showMessage("Opponent found: ${fresh.opponentName(myName)}!")
        }
    }
}
