package com.renlaro.app.data

/**
 * The resolved outcome of a sign-in: what to show the player and whether it should be written
 * back to the cloud.
 */
data class SignInResolution(
    val profile: PlayerProfile,
    /** True when this sign-in produced a profile that should be saved to the cloud. */
    val saveToCloud: Boolean,
    /** A human-facing note when the player has to start fresh; null normally. */
    val notice: String? = null,
)
