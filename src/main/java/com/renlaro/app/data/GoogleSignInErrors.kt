/*
 * Turns Google sign-in failures into user-facing text. Exceptions either map through the
 * status-code table or, when their message mentions audience or API key, report as error 10. Other
 * exceptions show their own message or a generic one.
 */
package com.renlaro.app.data

import com.google.android.gms.common.api.ApiException

// User-facing messages for Google sign-in outcomes.

internal fun googleSignInAbortedMessage(): String =
    "Google sign-in didn't finish. Tap CONTINUE WITH GOOGLE to try again."

internal fun googleSignInErrorMessage(e: Exception): String {
    // An ApiException carries a status code, so its message text is ignored and only the code
    // table decides.
    if (e is ApiException) return googleSignInErrorMessage(e.statusCode)
    val detail = e.message.orEmpty()
    // Audience / API key problems are configuration errors, reported like error 10.
    return if (detail.contains("audience", ignoreCase = true) ||
        detail.contains("INVALID_AUDIENCE", ignoreCase = true) ||
        detail.contains("API key", ignoreCase = true)
    ) {
        googleSignInErrorMessage(10)
    } else {
        // A null or blank message gives the generic text; otherwise the raw message is appended,
        // e.g. "Google sign-in failed: timeout".
        if (detail.isBlank()) "Google sign-in failed. Please try again."
        else "Google sign-in failed: $detail"
    }
}

/**
 * Codes not listed fall to the else branch, which embeds the number, e.g. 99 gives "Google sign-in
 * failed (error 99). Please try again."
 */
internal fun googleSignInErrorMessage(statusCode: Int): String = when (statusCode) {
    7 -> "No internet connection. Check your connection and try again."
    8 -> "Google sign-in failed. Please try again."
    10 -> "Google sign-in is not set up for this app yet (error 10). Please install the latest update and try again — if it still fails, the app's fingerprint needs adding in Firebase."
    com.google.android.gms.common.api.CommonStatusCodes.CANCELED ->
        "Sign-in cancelled. Tap CONTINUE WITH GOOGLE to try again."
    12500 -> "Google sign-in failed. Please try again."
    12501 -> "Sign-in cancelled. Tap CONTINUE WITH GOOGLE to try again."
    12502 -> "Sign-in is already in progress. Please wait a moment and try again."
    else -> "Google sign-in failed (error $statusCode). Please try again."
}
