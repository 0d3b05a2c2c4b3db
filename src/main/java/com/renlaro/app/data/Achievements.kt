/*
 * Holds the fixed achievement catalog and the helpers that judge and pay it. Each definition names
 * a profile counter by string key, and achievementProgress maps that key to a profile field.
 * dueAchievements keeps the unclaimed definitions whose progress has reached their target. Rewards
 * come from a config override when one exists, otherwise from the definition's default, clamped to
 * 0..1,000,000. The raw-map converters keep only ids found in the catalog, so stored configs never
 * carry unknown keys.
 */
package com.renlaro.app.data

/**
 * The full list of achievements.
 *
 * Each achievement listens to a single counter on the [PlayerProfile], read by
 * [achievementProgress].
 */
val ACHIEVEMENTS: List<AchievementDef> = listOf(
    // Move-up wins (levelsWonTotal)
    AchievementDef("first_win",   "First Victory",   "Win your first level",                1,   50,  ACH_COUNTER_LEVEL_WINS),
    AchievementDef("wins_10",     "Getting Started", "Win 10 levels",                       10,  100, ACH_COUNTER_LEVEL_WINS),
    AchievementDef("wins_50",     "Puzzle Pro",      "Win 50 levels",                       50,  300, ACH_COUNTER_LEVEL_WINS),
    AchievementDef("wins_100",    "Puzzle Master",   "Win 100 levels",                      100, 750, ACH_COUNTER_LEVEL_WINS),
    AchievementDef("wins_250",    "RenlaRo Legend","Win 250 levels",                      250, 2000,ACH_COUNTER_LEVEL_WINS),
    // Referrals
    AchievementDef("invite_1",    "First Friend",    "Invite 1 friend",                     1,   100, ACH_COUNTER_INVITES),
    AchievementDef("invite_5",    "Social Star",     "Invite 5 friends",                    5,   500, ACH_COUNTER_INVITES),
    AchievementDef("invite_10",   "Team Builder",    "Invite 10 friends",                   10,  1500,ACH_COUNTER_INVITES),
    // Streaks
    AchievementDef("streak_3",    "On a Roll",       "3-day Daily Gift streak",             3,   100, ACH_COUNTER_STREAK),
    AchievementDef("streak_7",    "Full Week",       "7-day Daily Gift streak",             7,   300, ACH_COUNTER_STREAK),
    // Spins
    AchievementDef("spin_10",     "Lucky Spinner",   "Spin the wheel 10 times",             10,  150, ACH_COUNTER_SPINS),
    // Duels
    AchievementDef("duel_first_win","Duel Winner",   "Win your first bet duel",             1,   200, ACH_COUNTER_DUEL_WINS),
    AchievementDef("duel_10_wins","Duel Champion",   "Win 10 bet duels",                    10,  1000,ACH_COUNTER_DUEL_WINS),
    // Cash Outs
    AchievementDef("first_cashout","First Cash Out", "Send your first Cash Out request",    1,   200, ACH_COUNTER_CASHOUTS),
    // Lucky Draws
    AchievementDef("ticket_1",    "Draw Player",     "Buy your first Lucky Draw ticket",    1,   50,  ACH_COUNTER_TICKETS),
    // Player level
    AchievementDef("level_10",    "Rising Star",     "Reach player level 10",               10,  500, ACH_COUNTER_PLAYER_LEVEL)
)

/** Counter id constants. Must match keys read by [achievementProgress]. */
const val ACH_COUNTER_LEVEL_WINS    = "levelWins"
/**
 * These strings are matched exactly in achievementProgress, and a counter matching none of them
 * reads as 0. With every target at least 1, such an achievement is never due.
 */
const val ACH_COUNTER_INVITES       = "invites"
const val ACH_COUNTER_STREAK        = "streak"
const val ACH_COUNTER_SPINS         = "spins"
const val ACH_COUNTER_DUEL_WINS     = "duelWins"
const val ACH_COUNTER_CASHOUTS      = "cashouts"
const val ACH_COUNTER_TICKETS       = "tickets"
const val ACH_COUNTER_PLAYER_LEVEL  = "playerLevel"

/** Read the current numeric progress for the given counter from a profile, never below 0. */
fun achievementProgress(def: AchievementDef, profile: PlayerProfile): Int = when (def.counter) {
    // One counter feeds several tiers. With levelsWonTotal at 10 and nothing claimed, both
    // first_win and wins_10 are due together.
    ACH_COUNTER_LEVEL_WINS   -> profile.levelsWonTotal
    ACH_COUNTER_INVITES      -> profile.invitesCount
    ACH_COUNTER_STREAK       -> profile.dailyGiftStreak
    ACH_COUNTER_SPINS        -> profile.spinsTotal
    ACH_COUNTER_DUEL_WINS    -> profile.duelWins
    // The cash-out counter reads the profile's withdrawalsTotal.
    ACH_COUNTER_CASHOUTS     -> profile.withdrawalsTotal
    ACH_COUNTER_TICKETS      -> profile.ticketsBoughtTotal
    // The player-level achievement reads profile.level directly, not a running total.
    ACH_COUNTER_PLAYER_LEVEL -> profile.level
    else -> 0
}.coerceAtLeast(0)

/** Effective reward for an achievement, honoring config overrides. */
fun achievementReward(def: AchievementDef, config: AchievementsConfig): Int =
    (config.rewards[def.id] ?: def.defaultReward).coerceIn(0, 1_000_000)

/** Returns achievements that the profile qualifies for but hasn't claimed yet. */
fun dueAchievements(profile: PlayerProfile): List<AchievementDef> =
    ACHIEVEMENTS.filter { def ->
        def.id !in profile.achievementsUnlocked &&
            achievementProgress(def, profile) >= def.target
    }

/** True when the profile has already unlocked the given achievement. */
fun isAchievementUnlocked(def: AchievementDef, profile: PlayerProfile): Boolean =
    def.id in profile.achievementsUnlocked

/**
 * Sanitize raw map data into a typed config. Only known achievement ids
 * are preserved; amounts are clamped to a safe range.
 */
fun achievementsConfigFromRaw(raw: Map<String, Any?>?): AchievementsConfig {
    // A null map, or a missing or non-map "rewards" entry, gives an empty config, so every
    // achievement pays its default reward.
    if (raw == null) return AchievementsConfig()
    val rewards = (raw["rewards"] as? Map<*, *>) ?: return AchievementsConfig()
    val safe = rewards.mapNotNull { (k, v) ->
        val id = k as? String ?: return@mapNotNull null
        // Any numeric type is accepted, and fractional values truncate: 150.9 becomes 150.
        // Non-numeric values drop the entry.
        val amt = (v as? Number)?.toInt() ?: return@mapNotNull null
        // Entries whose id is not in ACHIEVEMENTS are dropped by a linear scan of the catalog for
        // each entry.
        if (ACHIEVEMENTS.none { it.id == id }) return@mapNotNull null
        // Amounts are clamped the same way as in achievementReward: -5 becomes 0 and 5,000,000
        // becomes 1,000,000.
        id to amt.coerceIn(0, 1_000_000)
    }.toMap()
    return AchievementsConfig(rewards = safe)
}

/** Returns the canonical map shape for [AchievementsConfig], unknown ids dropped. */
fun achievementsConfigToMap(config: AchievementsConfig): Map<String, Any> {
    // Only ids are filtered here and amounts pass through as they are, so range limits apply when
    // achievementReward or achievementsConfigFromRaw reads them.
    val safe = config.rewards.filter { (id, _) -> ACHIEVEMENTS.any { it.id == id } }
    return mapOf("rewards" to safe)
}
