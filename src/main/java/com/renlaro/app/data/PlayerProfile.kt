package com.renlaro.app.data

import com.google.firebase.firestore.IgnoreExtraProperties
import kotlinx.serialization.Serializable

/**
 * Game profile for a player.
 *
 * Defaults:
 * - coins/cash/totalScore = 0
 * - level = 1 with 0 xp
 */
@IgnoreExtraProperties
@Serializable
data class PlayerProfile(
    val uid: String = "",
    val displayName: String = "Player",
    val email: String = "",
    val authProvider: String = "guest",
    val coins: Int = 0,
    val cashRs: Int = 0,
    val totalScore: Int = 0,
    val level: Int = 1,
    val xp: Int = 0,
    val stars: Int = 0,
    val trophies: Int = 0,
    val hearts: Int = 0,
    val nextGiftProgress: Int = 0,
    val waterSortLevel: Int = 1,
    val blockEscapeLevel: Int = 1,
    val wordGuessLevel: Int = 1,
    val fruitSliceLevel: Int = 1,
    val pixelBlastLevel: Int = 1,
    /** Referral code that pointed this user to the app, if any. */
    val referredBy: String = "",
    /** Last used payout method id. */
    val savedPayoutMethodId: String = "",
    /** Display name of the saved payout method. */
    val savedPayoutMethodName: String = "",
    /** Last-saved payout account. */
    val savedPayoutAccount: String = "",
    /** Currently selected test-tube look. */
    val selectedTubeLook: String = "powder",
    /** Set of owned test-tube looks including the default. */
    val ownedTubeLooks: Set<String> = setOf("powder"),
    /** Daily Gift streak counter. */
    val dailyGiftStreak: Int = 0,
    /** Date of the last day the Daily Gift was claimed. */
    val lastDailyGiftDate: String = "",
    /** Spin daily quota usage. */
    val spinCountToday: Int = 0,
    /** Date that spinCountToday refers to. */
    val lastSpinDate: String = "",
    /** User-facing invite code. */
    val inviteCode: String = "",
    /** Number of friends referred via this user's invite code. */
    val invitesCount: Int = 0,
    /** True for super-admin accounts. Default false. */
    val isSuperAdmin: Boolean = false,
    /** Epoch millis when this profile was first created. */
    val createdAtMillis: Long = 0L,
    /** Epoch millis of the last time the player was seen. */
    val lastSeenMillis: Long = 0L,
    /** Stable install id of the device. */
    val deviceId: String = "",
    /** Extra spins used today. */
    val extraSpinsUsedToday: Int = 0,
    /** Date that extraSpinsUsedToday refers to. */
    val lastExtraSpinDate: String = "",
    /** Achievement IDs already unlocked. */
    val achievementsUnlocked: Set<String> = emptySet(),
    // Lifetime counters.
    val levelsWonTotal: Int = 0,
    val spinsTotal: Int = 0,
    val duelWins: Int = 0,
    val duelPlayed: Int = 0,
    val withdrawalsTotal: Int = 0,
    val ticketsBoughtTotal: Int = 0,
    val tournamentWeekId: String = "",
    val tournamentScore: Int = 0,
    val lastTournamentWeekId: String = "",
    val lastTournamentScore: Int = 0,
    val fcmToken: String = "",
    /** Profile picture URL; empty for none. */
    val avatarUrl: String = "",
    /** Hint count shown on the Word Guess screen. */
    val hints: Int = 0,
)
