/*
 * Computes a two-player coin duel: pot, fee and prize, a rated score, the outcome from both scores
 * and a deadline, and the coins due on claim, which reuses the prize maths. The config helpers
 * clamp every setting through sanitizeDuelConfig on both load and save.
 */
package com.renlaro.app.data

/** Coin-stakes duel betting — pure functions. */

fun duelPot(stake: Int): Int = 2 * maxOf(0, stake)

/**
 * The percent is clamped to 0..50 and the product is taken in Long; division rounds down. For
 * example, stake 100 at 10% gives pot 200, fee 20 and prize 180.
 */
fun duelFee(stake: Int, feePercent: Int): Int =
    (duelPot(stake).toLong() * feePercent.coerceIn(0, 50) / 100).toInt()

/** Coins the winner receives — loser forfeits the stake entirely. */
fun duelWinnerPrize(stake: Int, feePercent: Int): Int = duelPot(stake) - duelFee(stake, feePercent)

/** Rated duel score: correct*100, plus 1000 + level*5 for a win, minus penalty*2; never negative. */
@Suppress("UNUSED_PARAMETER")
fun duelScore(correct: Int, questionCount: Int, won: Boolean, level: Int, penalty: Int): Int {
    // For example, 7 correct answers, a win at level 4 and penalty 3 give 700 + 1020 - 6 = 1714.
    val winBonus = if (won) maxOf(0, level) * 5 + 1000 else 0
    return (maxOf(0, correct) * 100 + winBonus - maxOf(0, penalty) * 2).coerceAtLeast(0)
}

/**
 * A negative score means that player has not finished, and the deadline only matters when a score
 * is missing.
 */
fun duelOutcome(
    myScore: Int,
    opponentScore: Int,
    now: Long,
    deadlineMillis: Long,
): DuelOutcome = when {
    myScore >= 0 && opponentScore >= 0 -> when {
        myScore > opponentScore -> DuelOutcome.WIN
        myScore < opponentScore -> DuelOutcome.LOSS
        else -> DuelOutcome.DRAW
    }
    // For example, 300 against -1 stays PENDING until deadlineMillis passes, then becomes WIN.
    now < deadlineMillis -> DuelOutcome.PENDING     // grading window still open
    myScore >= 0 -> DuelOutcome.WIN                 // opponent never answered
    opponentScore >= 0 -> DuelOutcome.LOSS          // I ran out the clock
    else -> DuelOutcome.REFUND                      // both timed out — no blame
}

/** Coins to credit on claim: win=pot-fee, draw/refund=stake, loss/pending=0. */
fun duelClaimAmount(outcome: DuelOutcome, stake: Int, feePercent: Int): Int = when (outcome) {
    DuelOutcome.WIN -> duelWinnerPrize(stake, feePercent)
    DuelOutcome.DRAW, DuelOutcome.REFUND -> maxOf(0, stake)
    DuelOutcome.LOSS, DuelOutcome.PENDING -> 0
}

fun sanitizeDuelConfig(raw: DuelConfig): DuelConfig {
    // Sorting before take(6) keeps the six smallest distinct stakes, so [0, 500, 500] becomes [1,
    // 500], and an empty result falls back to the defaults.
    val stakes = raw.stakeOptions
        .map { it.coerceIn(1, 1_000_000) }.distinct().sorted().take(6)
    return DuelConfig(
        enabled = raw.enabled,
        feePercent = raw.feePercent.coerceIn(0, 50),
        stakeOptions = stakes.ifEmpty { listOf(100, 500, 1000) },
        timeLimitSec = raw.timeLimitSec.coerceIn(30, 600),
    )
}

/** Load from a raw config map; missing keys keep shipped defaults. */
fun duelConfigFromRaw(raw: Map<String, Any?>?): DuelConfig {
    if (raw == null) return DuelConfig()
    // Non-numeric entries are dropped, and if none remain the empty list reaches
    // sanitizeDuelConfig, which restores the default stakes.
    val stakes = (raw["stakeOptions"] as? List<*>)?.mapNotNull { (it as? Number)?.toInt() }
    return sanitizeDuelConfig(DuelConfig(
        enabled = raw["enabled"] as? Boolean ?: true,
        feePercent = (raw["feePercent"] as? Number)?.toInt() ?: 10,
        stakeOptions = stakes ?: listOf(100, 500, 1000),
        timeLimitSec = (raw["timeLimitSec"] as? Number)?.toInt() ?: 120,
    ))
}

/**
 * Sanitizing before writing keeps the saved map in the same ranges that duelConfigFromRaw enforces
 * on load.
 */
fun duelConfigToMap(config: DuelConfig): Map<String, Any?> = sanitizeDuelConfig(config).let {
    mapOf(
        "enabled" to it.enabled,
        "feePercent" to it.feePercent,
        "stakeOptions" to it.stakeOptions,
        "timeLimitSec" to it.timeLimitSec,
    )
}
