/*
 * Submits the player's duel score, reloads the match so that state reflects the server, then
 * resumes the duel flow.
 */
package app.viewmodel

class SubmitDuelScoreAction(
    private val viewModel: MainViewModel,
    private val request: MatchedState,
    private val score: Int,
) {
    suspend operator fun invoke() {
        val cloud = viewModel.backend ?: return
        val profile = viewModel.profileState.value
        // A failed submit is ignored, and the reload and resume still run.
        runCatching { cloud.submitDuelScore(request.match.id, profile.uid, score) }
        runCatching { cloud.loadDuelMatch(request.match.id) }.getOrNull()?.let { match ->
            viewModel.duelMatchState.value = MatchedState(match)
        }
        viewModel.resumeDuelMatch()
    }
}
