/*
 * Decides which referral milestone rewards a player has earned and turns raw, loosely typed data
 * into a clean milestone config. Raw input and stored configs both pass through the sanitizer,
 * which drops invalid entries, keeps one milestone per game and level, gives each a distinct id
 * and sorts them. The due check compares sanitized milestones with completed levels taken from the
 * profile, skipping any whose game:level key is already marked paid.
 */
package com.renlaro.app.data

/** Completed levels per game: the current level minus one, never below zero. */
fun completedLevelsByGame(profile: PlayerProfile): Map<String, Int> = mapOf(
    "waterSort" to (profile.waterSortLevel - 1).coerceAtLeast(0),
    "blockEscape" to (profile.blockEscapeLevel - 1).coerceAtLeast(0),
    "wordGuess" to (profile.wordGuessLevel - 1).coerceAtLeast(0),
    "fruitSlice" to (profile.fruitSliceLevel - 1).coerceAtLeast(0),
    "pixelBlast" to (profile.pixelBlastLevel - 1).coerceAtLeast(0),
)

/** Default milestones for Fruit Slice. */
fun defaultInviteMilestones(): List<InviteMilestone> = listOf(
    InviteMilestone(id = "default-fruit-slice-5", gameId = "fruitSlice", level = 5, points = 100),
    InviteMilestone(id = "default-fruit-slice-10", gameId = "fruitSlice", level = 10, points = 200),
)

fun defaultInviteMilestonesConfig(): InviteMilestonesConfig = InviteMilestonesConfig()

/** Milestones that are due (level reached) and whose key is not in [paidKeys]. */
fun dueInviteMilestones(
    config: InviteMilestonesConfig,
    profile: PlayerProfile,
    paidKeys: Set<String> = emptySet(),
): List<InviteMilestone> {
    // A fruitSliceLevel of 6 gives 5 completed levels, so a level-5 Fruit Slice milestone is due.
    val levels = completedLevelsByGame(profile)
    // Sanitizing here means a config that was never cleaned still yields no duplicates or
    // out-of-range entries.
    return sanitizeInviteMilestonesConfig(config).milestones.filter { m ->
        val key = inviteMilestoneKey(m.gameId, m.level)
        // A game missing from the map counts as 0 completed levels, and sanitized levels start at
        // 1, so such a milestone is never due.
        key !in paidKeys && (levels[m.gameId] ?: 0) >= m.level
    }
}

/** Key for a (game, level) milestone reward. */
fun inviteMilestoneKey(gameId: String, level: Int): String = "$gameId:$level"

/**
 * Equal game and level give equal keys, so this key is both the dedup key and the paid marker.
 */
fun InviteMilestone.paymentKey(): String = inviteMilestoneKey(gameId, level)

fun inviteMilestoneTitle(milestone: InviteMilestone): String =
    "${missionGameName(milestone.gameId)} Level ${milestone.level} — +${milestone.points} points"

/** Builds milestones from a raw value, tolerating missing/partial data. */
fun inviteMilestonesConfigFromRaw(raw: Any?): InviteMilestonesConfig {
    // Input that is not a list gives an empty config, and items that are not maps are dropped.
    val milestones = (raw as? List<*>)?.mapNotNull { item ->
        val map = item as? Map<*, *> ?: return@mapNotNull null
        // Missing or wrongly typed fields fall back to "" or 0, which the sanitizer then rejects.
        InviteMilestone(
            id = map["id"] as? String ?: "",
            gameId = map["gameId"] as? String ?: "",
            level = (map["level"] as? Number)?.toInt() ?: 0,
            points = (map["points"] as? Number)?.toInt() ?: 0,
        )
    }
    return sanitizeInviteMilestonesConfig(InviteMilestonesConfig(milestones ?: emptyList()))
}

/**
 * Validates, de-duplicates (by game+level payment key), and stable-sorts the milestones.
 * Returns a new config.
 */
fun sanitizeInviteMilestonesConfig(config: InviteMilestonesConfig): InviteMilestonesConfig {
    // Allowed game ids are the first elements of MISSION_GAMES, and their positions also set the
    // sort order.
    val validGameIds = MISSION_GAMES.map { it.first }
    val seenKeys = mutableSetOf<String>()
    val seenIds = mutableSetOf<String>()
    val valid = config.milestones.filter {
        it.gameId in validGameIds && it.level in 1..10_000 && it.points in 1..1_000_000
    }
    // The first milestone for a game:level key wins, and later ones are dropped.
    val unique = valid.mapIndexedNotNull { index, milestone ->
        if (!seenKeys.add(milestone.paymentKey())) return@mapIndexedNotNull null
        // The index counts entries in the filtered list, dropped duplicates included, so a blank
        // id at index 2 becomes "milestone-3".
        val baseId = milestone.id.trim().ifBlank { "milestone-${index + 1}" }
        var uniqueId = baseId
        var n = 2
        // Ids that clash get a suffix, so two "a" ids become "a" and "a-2".
        while (uniqueId in seenIds) {
            uniqueId = "$baseId-$n"
            n++
        }
        seenIds += uniqueId
        milestone.copy(id = uniqueId)
    }
    // The sort is stable: milestones go in MISSION_GAMES order, then by ascending level.
    val sorted = unique.sortedWith(compareBy({ validGameIds.indexOf(it.gameId) }, { it.level }))
    return InviteMilestonesConfig(milestones = sorted)
}
