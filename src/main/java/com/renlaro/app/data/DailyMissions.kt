/*
 * Tracks a per-day mission list: wins and ad views are counted into a DailyMissionState stamped
 * with a PKT date string, each task's progress is compared to its count, and completed tasks can
 * be claimed once for coins, with an extra bonus after every task is claimed. Every function that
 * records or claims first runs the state through normalizedMissionState, so a state from an older
 * date becomes a zeroed one before anything is read or added. Raw configs are parsed, then
 * sanitized so that ids are unique, counts are in range and unknown types are dropped. Functions
 * return new copies and never change their input.
 */
package com.renlaro.app.data

import java.time.Instant

/**
 * Daily missions — per-day task list + completion + coin claim.
 * Day boundary is PKT midnight; reset is implicit (progress lives under today's date only).
 */

const val MISSION_TYPE_WIN_LEVELS_ANY = "WIN_LEVELS_ANY"
const val MISSION_TYPE_WIN_LEVELS_GAME = "WIN_LEVELS_GAME"
const val MISSION_TYPE_WATCH_ADS = "WATCH_ADS"

/** Task types accepted in a missions config. */
val MISSION_TYPES = listOf(
    MISSION_TYPE_WATCH_ADS,
    MISSION_TYPE_WIN_LEVELS_ANY,
    MISSION_TYPE_WIN_LEVELS_GAME
)

/** Games eligible for a per-game winning mission. */
val MISSION_GAMES = listOf(
    "waterSort" to "Water Sort",
    "blockEscape" to "Block Escape",
    "wordGuess" to "Word Guess",
    "fruitSlice" to "Fruit Slice",
    "pixelBlast" to "Pixel Blast"
)

/**
 * Unknown or blank ids fall back to the "Pixel Blast" label, which matches the "pixelBlast" id
 * that sanitizing gives per-game tasks with a bad gameId.
 */
fun missionGameName(gameId: String): String =
    MISSION_GAMES.firstOrNull { it.first == gameId }?.second ?: "Pixel Blast"

/** Default bonus once ALL missions of the day are claimed. */
const val DEFAULT_FINISH_ALL_BONUS = 300

/**
 * Both date helpers use this one zone, so the date string and the countdown turn over at the same
 * instant.
 */
private val PKT_ZONE = RENLARO_PKT_ZONE

/** PKT date (yyyy-MM-dd) string for a given instant. Day flips at 12:00 AM PKT. */
fun pktDateString(millis: Long = System.currentTimeMillis()): String =
    Instant.ofEpochMilli(millis).atZone(PKT_ZONE).toLocalDate().toString()

/** Milliseconds left until the next 12:00 AM PKT midnight. */
fun millisUntilNextPktMidnight(millis: Long = System.currentTimeMillis()): Long {
    val now = Instant.ofEpochMilli(millis)
    val nextMidnight = now
        .atZone(PKT_ZONE)
        .toLocalDate()
        .plusDays(1)
        .atStartOfDay(PKT_ZONE)
        .toInstant()
        .toEpochMilli()
    // For example, at 23:30 PKT this returns 30 * 60_000 = 1_800_000 ms, and coerceAtLeast keeps
    // the result from going negative.
    return (nextMidnight - millis).coerceAtLeast(0L)
}

/**
 * Every type not matched here, including WIN_LEVELS_ANY, reads winsAnyGame, and a game with no
 * recorded wins counts as 0. The state is not normalized here, so callers must pass today's state.
 */
fun missionProgress(task: DailyMissionTask, state: DailyMissionState): Int = when (task.type) {
    MISSION_TYPE_WATCH_ADS -> state.adsWatched
    MISSION_TYPE_WIN_LEVELS_GAME -> state.winsByGame[task.gameId] ?: 0
    else -> state.winsAnyGame
}

fun isMissionComplete(task: DailyMissionTask, state: DailyMissionState): Boolean =
    missionProgress(task, state) >= task.count

fun isMissionClaimed(task: DailyMissionTask, state: DailyMissionState): Boolean =
    task.id in state.claimedTaskIds

/** A completed mission whose reward is still waiting to be claimed. */
fun canClaimMission(task: DailyMissionTask, state: DailyMissionState, today: String): Boolean {
    val s = normalizedMissionState(state, today)
    return isMissionComplete(task, s) && !isMissionClaimed(task, s)
}

/**
 * The state is not normalized, so a stale state still counts the claims from its own date.
 */
fun claimedMissionCount(config: DailyMissionsConfig, state: DailyMissionState): Int =
    config.tasks.count { isMissionComplete(it, state) && isMissionClaimed(it, state) }

/** All today's missions complete AND claimed, and the finish-all bonus not yet claimed. */
fun canClaimFinishAllBonus(config: DailyMissionsConfig, state: DailyMissionState, today: String): Boolean {
    val s = normalizedMissionState(state, today)
    // An empty task list never earns the bonus, because all() would otherwise return true for it.
    if (config.tasks.isEmpty() || s.finishAllClaimed) return false
    return config.tasks.all { isMissionComplete(it, s) && isMissionClaimed(it, s) }
}

/** Coins earned claiming a single mission reward, or 0 if not claimable. */
fun claimMissionTask(
    config: DailyMissionsConfig,
    state: DailyMissionState,
    taskId: String,
    today: String
): MissionClaimResult {
    val s = normalizedMissionState(state, today)
    // An unknown id, an incomplete task or an already-claimed task all return the normalized state
    // with 0 coins, so the caller can still save the day reset.
    val task = config.tasks.firstOrNull { it.id == taskId } ?: return MissionClaimResult(s, 0)
    if (!isMissionComplete(task, s) || isMissionClaimed(task, s)) return MissionClaimResult(s, 0)
    return MissionClaimResult(
        state = s.copy(claimedTaskIds = s.claimedTaskIds + task.id),
        rewardCoins = task.rewardCoins.coerceAtLeast(0)
    )
}

/** Bonus coins earned by the finish-all claim (0 if not claimable). */
fun claimFinishAllBonus(
    config: DailyMissionsConfig,
    state: DailyMissionState,
    today: String
): MissionClaimResult {
    val s = normalizedMissionState(state, today)
    // canClaimFinishAllBonus normalizes again, which changes nothing because s already carries
    // today's date.
    if (!canClaimFinishAllBonus(config, s, today)) return MissionClaimResult(s, 0)
    return MissionClaimResult(
        state = s.copy(finishAllClaimed = true),
        rewardCoins = config.finishAllBonus.coerceAtLeast(0)
    )
}

/** Returns today's state, or a fresh zeroed state when the stored date is stale (new PKT day). */
fun normalizedMissionState(state: DailyMissionState, today: String): DailyMissionState =
    if (state.date == today) state else DailyMissionState(date = today)

/**
 * One win raises both the any-game total and this game's entry, so it advances WIN_LEVELS_ANY and
 * a matching WIN_LEVELS_GAME task together; for example, winsByGame {pixelBlast=1} becomes
 * {pixelBlast=2} while winsAnyGame goes from 3 to 4.
 */
fun recordMissionWin(state: DailyMissionState, gameId: String, today: String): DailyMissionState {
    val s = normalizedMissionState(state, today)
    return s.copy(
        winsAnyGame = s.winsAnyGame + 1,
        winsByGame = s.winsByGame + (gameId to ((s.winsByGame[gameId] ?: 0) + 1))
    )
}

fun recordMissionAdWatch(state: DailyMissionState, today: String): DailyMissionState {
    val s = normalizedMissionState(state, today)
    return s.copy(adsWatched = s.adsWatched + 1)
}

/**
 * Only a count of exactly 1 gets singular wording.
 */
fun missionTitle(task: DailyMissionTask): String = when (task.type) {
    MISSION_TYPE_WATCH_ADS ->
        if (task.count == 1) "Watch 1 video" else "Watch ${task.count} videos"
    MISSION_TYPE_WIN_LEVELS_GAME -> {
        val game = missionGameName(task.gameId)
        if (task.count == 1) "Win 1 $game level" else "Win ${task.count} $game levels"
    }
    else ->
        if (task.count == 1) "Win 1 level in any game" else "Win ${task.count} levels in any game"
}

/** Parses a raw daily missions config (list of {id,type,count,rewardCoins,gameId} + finishAllBonus). */
fun dailyMissionsConfigFromRaw(tasksRaw: Any?, finishAllBonusRaw: Any?): DailyMissionsConfig {
    // Input that is not a list yields no tasks, and items that are not maps are dropped. Missing
    // or mistyped fields become "" or 0 so that sanitizing can reject or repair them.
    val tasks = (tasksRaw as? List<*>)?.mapNotNull { item ->
        val map = item as? Map<*, *> ?: return@mapNotNull null
        DailyMissionTask(
            id = map["id"] as? String ?: "",
            type = map["type"] as? String ?: "",
            count = (map["count"] as? Number)?.toInt() ?: 0,
            rewardCoins = (map["rewardCoins"] as? Number)?.toInt() ?: 0,
            gameId = map["gameId"] as? String ?: ""
        )
    } ?: emptyList()
    // A bonus that is not a Number uses DEFAULT_FINISH_ALL_BONUS, and a Long or Double is
    // truncated by toInt.
    val finishAllBonus = (finishAllBonusRaw as? Number)?.toInt() ?: DEFAULT_FINISH_ALL_BONUS
    return sanitizeDailyMissionsConfig(DailyMissionsConfig(tasks = tasks, finishAllBonus = finishAllBonus))
}

/** Keeps only well-formed tasks; falls back to defaults if none survive. */
fun sanitizeDailyMissionsConfig(config: DailyMissionsConfig): DailyMissionsConfig {
    val usedIds = mutableSetOf<String>()
    val sanitized = config.tasks
        .filter { it.type in MISSION_TYPES }
        .mapIndexed { index, task ->
            var id = task.id.trim().ifBlank { "task-${index + 1}" }
            // A duplicate takes the first free suffix: three tasks with id "a" become "a", "a-2"
            // and "a-3", and a generated "task-N" that clashes is handled the same way.
            if (id in usedIds) {
                var n = 2
                while ("$id-$n" in usedIds) n++
                id = "$id-$n"
            }
            usedIds += id
            // Clamping count to at least 1 stops a zero-count task from being complete at once.
            // gameId is forced to a known game for per-game tasks and cleared for every other
            // type.
            task.copy(
                id = id,
                count = task.count.coerceIn(1, 1000),
                rewardCoins = task.rewardCoins.coerceAtLeast(0),
                gameId = if (task.type == MISSION_TYPE_WIN_LEVELS_GAME) {
                    task.gameId.takeIf { g -> MISSION_GAMES.any { it.first == g } } ?: "pixelBlast"
                } else ""
            )
        }
    // When no task survives, the whole default config is returned, which also drops the given
    // finishAllBonus.
    if (sanitized.isEmpty()) return defaultDailyMissionsConfig()
    return DailyMissionsConfig(
        tasks = sanitized,
        finishAllBonus = config.finishAllBonus.coerceAtLeast(0)
    )
}

/** Built-in missions config. */
fun defaultDailyMissionsConfig(): DailyMissionsConfig = DailyMissionsConfig()

/**
 * These tasks are one ad, five wins in any game and two Pixel Blast wins, for 370 coins in total.
 */
fun defaultDailyMissionTasks(): List<DailyMissionTask> = listOf(
    DailyMissionTask(id = "default-watch-ads", type = MISSION_TYPE_WATCH_ADS, count = 1, rewardCoins = 100),
    DailyMissionTask(id = "default-win-any", type = MISSION_TYPE_WIN_LEVELS_ANY, count = 5, rewardCoins = 150),
    DailyMissionTask(
        id = "default-win-pixel-blast",
        type = MISSION_TYPE_WIN_LEVELS_GAME,
        count = 2,
        rewardCoins = 120,
        gameId = "pixelBlast"
    )
)

/** Formats a remaining duration as "Xh Ym", rounding up to the minute. */
fun formatMissionCountdown(millis: Long): String {
    // Adding 59_999 before the integer division rounds up, so 1 ms shows as "0h 1m" and 3_600_001
    // ms becomes 61 minutes, shown as "1h 1m". Negative input shows "0h 0m".
    val totalMinutes = (millis.coerceAtLeast(0L) + 59_999L) / 60_000L
    val hours = totalMinutes / 60L
    val minutes = totalMinutes % 60L
    return "${hours}h ${minutes}m"
}
