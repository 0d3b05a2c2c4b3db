package com.renlaro.app.data

/** Result of a Google sign-in, with an optional notice for the user. */
data class GoogleSignInOutcome(
    val profile: PlayerProfile,
    val notice: String? = null,
)
