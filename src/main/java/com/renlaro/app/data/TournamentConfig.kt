package com.renlaro.app.data

import kotlinx.serialization.Serializable

// ── Tournament ────────────────────────────────────────────────────────────
/**
 * Tournament settings.
 *
 * [prizes] per-place prizes.
 *
 * Payout state:
 *  - [lastPaidWeekId]  : which week was last paid out
 *  - [lastWinners]     : the winners of that week
 *  - [lastPaidAtMillis]: wall-clock ms of the payout, 0 when never paid
 */
@Serializable
data class TournamentConfig(
    val enabled: Boolean = true,
    val prizes: List<Int> = DEFAULT_TOURNAMENT_PRIZES,
    val lastPaidWeekId: String = "",
    val lastWinners: List<TournamentWinner> = emptyList(),
    val lastPaidAtMillis: Long = 0L,
)
