/*
 * Drives both weekly payouts through the owner's backend. Each step loads its feature config,
 * publishes it to the owner's state, and acts only when its due check passes. The Lucky Draw runs
 * before the Tournament. Backend failures are caught and turned into null or false, or end the step
 * rather than thrown.
 */
package app.viewmodel

import com.renlaro.app.data.FirebaseBackend
import com.renlaro.app.data.isLuckyDrawDue
import com.renlaro.app.data.isTournamentPayoutDue
import com.renlaro.app.data.dueLuckyDrawMillis
import com.renlaro.app.data.luckyDrawConfigFromRaw
import com.renlaro.app.data.luckyDrawId
import com.renlaro.app.data.previousTournamentWeekId
import com.renlaro.app.data.rankTournament
import com.renlaro.app.data.tournamentConfigFromRaw
import com.renlaro.app.data.tournamentWeekId

/**
 * Runs the payouts: the Lucky Draw draws once its time arrives, and the
 * Tournament pays out last week's winners once that payout is due.
 * The admin-started flag is always cleared afterwards.
 */
internal class WeeklyPayoutTask(private val owner: MainViewModel) {
    suspend fun run() {
        try {
            val backend = owner.backend
            // Returning here still reaches the finally block, so the flag is cleared even when
            // cloud is off or there is no backend.
            if (!owner.cloudEnabled || backend == null) return
            runLuckyDraw(backend)
            runTournament(backend)
        } finally {
            synchronized(owner) { owner.adminStarted = false }
        }
    }

    /** Draws the Lucky Draw once its time arrives. */
    private suspend fun runLuckyDraw(backend: FirebaseBackend) {
        val config = runCatching { backend.loadFeatureConfigRaw("luckyDraw") }.getOrNull()
            ?.let(::luckyDrawConfigFromRaw) ?: return
        // The config is published before the due check, so it is shown even when no draw runs.
        owner.luckyDrawConfigState.value = config
        if (!isLuckyDrawDue(config)) return
        val drawId = luckyDrawId(dueLuckyDrawMillis(config))
        // A failed ticket load ends this step, so the draw waits for a later run.
        val tickets = runCatching { backend.loadLuckyDrawTickets(drawId) }.getOrNull() ?: return
        val winner = runCatching {
            backend.runLuckyDraw(config, tickets)
        }.getOrNull()
        if (winner != null) {
            owner.refreshData()
            // A blank winner uid is reported as a draw with no tickets and no prize.
            if (winner.uid.isBlank()) {
                owner.showMessage("Lucky Draw time passed with no tickets — no prize paid.")
            } else {
                owner.showMessage("Lucky Draw done — ${winner.name} won ${config.prize} points!")
            }
        }
    }

    /** Pays last week's Tournament once that week has fully ended. */
    private suspend fun runTournament(backend: FirebaseBackend) {
        val config = runCatching { backend.loadFeatureConfigRaw("tournament") }.getOrNull()
            ?.let(::tournamentConfigFromRaw) ?: return
        owner.tournamentConfigState.value = config
        if (!isTournamentPayoutDue(config)) return
        // The payout targets the week before the current tournament week.
        val weekId = previousTournamentWeekId(
            tournamentWeekId(),
        )
        // Only the top 500 players are ranked, and a load failure ends this step without paying.
        val ranked = (runCatching { backend.loadTopPlayers(500L) }.getOrNull() ?: return)
            .let { players -> rankTournament(players, weekId, config.prizes) }
        val paid = runCatching {
            backend.payTournamentPrizes(weekId, ranked)
        }.getOrNull() ?: false
        if (paid) {
            owner.refreshData()
            owner.showMessage(
                if (ranked.isEmpty()) {
                    "Tournament week ended with no scores — no prizes paid."
                } else {
                    "Tournament prizes paid — ${ranked.first().displayName} finished #1 last week!"
                },
            )
        }
    }
}
