/*
 * Tracks a weekly tournament score on each player profile and ranks players for a given week.
 * Weeks are keyed by the date string of their Monday in RENLARO_PKT_ZONE. When a new week
 * begins, applyTournamentEarning moves the current week into the last-week fields, so
 * tournamentScoreFor can read either week. Config maps pass through sanitizeTournamentConfig in
 * both directions.
 */
package com.renlaro.app.data

import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

/**
 * Prizes for ranks 1 to 10 in order; each entry is also the fallback for a missing prize at that
 * index.
 */
val DEFAULT_TOURNAMENT_PRIZES = listOf(5000, 3000, 2000, 1000, 1000, 500, 500, 500, 500, 500)

fun applyTournamentEarning(profile: PlayerProfile, points: Int, nowMillis: Long = System.currentTimeMillis()): PlayerProfile {
    // Zero or negative points leave the profile unchanged, so they never start a new week or shift
    // scores.
    if (points <= 0) return profile

    val weekId = tournamentWeekId(nowMillis)
    return when {
        profile.tournamentWeekId == weekId -> profile.copy(
            tournamentScore = profile.tournamentScore + points
        )
        // A profile that has never earned starts the week with no previous-week record.
        profile.tournamentWeekId.isBlank() -> profile.copy(
            tournamentWeekId = weekId,
            tournamentScore = points
        )
        // A new week started: the old week's score moves to the "last" fields.
        else -> profile.copy(
            tournamentWeekId = weekId,
            tournamentScore = points,
            lastTournamentWeekId = profile.tournamentWeekId,
            lastTournamentScore = profile.tournamentScore
        )
    }
}

/**
 * Every moment from Monday to Sunday in RENLARO_PKT_ZONE maps to that week's Monday, so they all
 * share one id.
 */
fun tournamentWeekId(timeMillis: Long = System.currentTimeMillis()): String =
    Instant.ofEpochMilli(timeMillis)
        .atZone(RENLARO_PKT_ZONE)
        .toLocalDate()
        .with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        .toString()

fun previousTournamentWeekId(weekId: String): String =
    LocalDate.parse(weekId).minusWeeks(1).toString()

/**
 * Players without a positive score for weekId are dropped, and ties sort by lowercase display
 * name, then uid. Example: bob and Alice both scoring 50 gives Alice rank 1 with 5000 and bob rank
 * 2 with 3000; rank 11 onward gets 0.
 */
fun rankTournament(
    players: List<PlayerProfile>,
    weekId: String,
    prizes: List<Int>
): List<TournamentRow> =
    players.map { it to tournamentScoreFor(it, weekId) }
        .filter { (_, score) -> score > 0 }
        .sortedWith(
            compareByDescending<Pair<PlayerProfile, Int>> { (_, score) -> score }
                .thenBy { (profile, _) -> profile.displayName.lowercase() }
                .thenBy { (profile, _) -> profile.uid }
        )
        .mapIndexed { index, (profile, score) ->
            TournamentRow(
                rank = index + 1,
                uid = profile.uid,
                displayName = profile.displayName,
                score = score,
                prize = prizes.getOrNull(index) ?: 0
            )
        }

fun isTournamentPayoutDue(config: TournamentConfig, nowMillis: Long = System.currentTimeMillis()): Boolean {
    if (!config.enabled) return false
    // Payout is due while the week before the current one is not recorded as paid.
    val previousWeekId = previousTournamentWeekId(tournamentWeekId(nowMillis))
    return config.lastPaidWeekId != previousWeekId
}

fun tournamentConfigFromRaw(raw: Map<String, Any?>?): TournamentConfig {
    if (raw == null) return TournamentConfig()
    val rawPrizes = raw["prizes"] as? List<*>
    // Always yields ten prizes; a missing or non-numeric entry takes the default at that index.
    val prizes = (0 until 10).map { index ->
        (rawPrizes?.getOrNull(index) as? Number)?.toInt()
            ?: DEFAULT_TOURNAMENT_PRIZES[index]
    }
    // Non-map entries are skipped, and winners lacking a uid or ranked outside 1 to 10 are
    // dropped.
    val winners = (raw["lastWinners"] as? List<*> ?: emptyList<Any?>())
        .mapNotNull { item ->
            val map = item as? Map<*, *> ?: return@mapNotNull null
            TournamentWinner(
                uid = map["uid"] as? String ?: "",
                displayName = map["displayName"] as? String ?: "",
                rank = (map["rank"] as? Number)?.toInt() ?: 0,
                score = (map["score"] as? Number)?.toInt() ?: 0,
                prize = (map["prize"] as? Number)?.toInt() ?: 0
            )
        }
        .filter { it.uid.isNotBlank() && it.rank in 1..10 }
    return sanitizeTournamentConfig(
        TournamentConfig(
            enabled = raw["enabled"] as? Boolean ?: true,
            prizes = prizes,
            lastPaidWeekId = raw["lastPaidWeekId"] as? String ?: "",
            lastWinners = winners,
            lastPaidAtMillis = (raw["lastPaidAtMillis"] as? Number)?.toLong() ?: 0L
        )
    )
}

fun tournamentConfigToMap(config: TournamentConfig): Map<String, Any> {
    val c = sanitizeTournamentConfig(config)
    return mapOf(
        "enabled" to c.enabled,
        "prizes" to c.prizes,
        "lastPaidWeekId" to c.lastPaidWeekId,
        "lastWinners" to c.lastWinners.map { winner ->
            mapOf(
                "uid" to winner.uid,
                "displayName" to winner.displayName,
                "rank" to winner.rank,
                "score" to winner.score,
                "prize" to winner.prize
            )
        },
        "lastPaidAtMillis" to c.lastPaidAtMillis
    )
}

fun sanitizeTournamentConfig(config: TournamentConfig): TournamentConfig {
    // Pads or truncates the list to ten prizes and clamps each one to 0..10,000,000, so a stored
    // -5 becomes 0.
    val prizes = (0 until 10).map { index ->
        (config.prizes.getOrNull(index) ?: DEFAULT_TOURNAMENT_PRIZES[index]).coerceIn(0, 10_000_000)
    }
    return config.copy(prizes = prizes)
}

/**
 * The current-week fields are checked first; a week the profile holds in neither slot scores 0.
 */
fun tournamentScoreFor(profile: PlayerProfile, weekId: String): Int = when (weekId) {
    profile.tournamentWeekId -> profile.tournamentScore
    profile.lastTournamentWeekId -> profile.lastTournamentScore
    else -> 0
}

/**
 * Returns the start of the next Monday in RENLARO_PKT_ZONE, where the current week ends.
 */
fun tournamentWeekEndsAtMillis(timeMillis: Long = System.currentTimeMillis()): Long =
    Instant.ofEpochMilli(timeMillis)
        .atZone(RENLARO_PKT_ZONE)
        .toLocalDate()
        .with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        .plusWeeks(1)
        .atStartOfDay(RENLARO_PKT_ZONE)
        .toInstant()
        .toEpochMilli()
