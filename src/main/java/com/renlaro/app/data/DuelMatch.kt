/*
 * Holds one duel's stored state and answers per-player questions from the caller's uid and the
 * other entry in players. Outcome and payout are delegated to duelOutcome and duelClaimAmount,
 * using this match's stake, fee and deadline.
 */
package com.renlaro.app.data

/** One duel match. Scores are in rated duel units (see duelScore); -1 = not finished yet. */
data class DuelMatch(
    val id: String = "",
    val stake: Int = 0,
    val feePercent: Int = 10,
    val levelSeed: Int = 1,
    val players: List<String> = emptyList(),
    val names: Map<String, String> = emptyMap(),
    val scores: Map<String, Int> = emptyMap(),
    val claimed: Map<String, Boolean> = emptyMap(),
    val createdAtMillis: Long = 0L,
    val deadlineMillis: Long = 0L,
) {
    /**
     * With no other uid in players, the opponent is the empty string, so its score reads -1 and
     * its name reads "Player".
     */
    fun opponentOf(uid: String): String = players.firstOrNull { it != uid } ?: ""
    fun myScore(uid: String): Int = scores[uid] ?: -1
    fun opponentScore(uid: String): Int = scores[opponentOf(uid)] ?: -1
    fun opponentName(uid: String): String = names[opponentOf(uid)] ?: "Player"
    fun alreadyClaimed(uid: String): Boolean = claimed[uid] == true
    fun outcomeFor(uid: String, now: Long = System.currentTimeMillis()): DuelOutcome =
        duelOutcome(myScore(uid), opponentScore(uid), now, deadlineMillis)
    fun claimAmountFor(uid: String, now: Long = System.currentTimeMillis()): Int =
        duelClaimAmount(outcomeFor(uid, now), stake, feePercent)
}
