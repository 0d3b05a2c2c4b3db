/*
 * Signs the user out. A finished sync shows a confirmation, and if syncNow throws, the status is
 * still cleared but the exception skips the backend sign-out and the profileLoaded reset.
 */
package app.viewmodel

/**
 * [MainViewModel]'s sign-out flow.
 *
 * The current FCM token is cleared before the backend session ends. If the flow fails before
 * sign-out, the session and the loaded profile are left as they are.
 */

internal suspend fun MainViewModel.signOutCoroutine() {
    statusMessage.value = "Saving your progress…"
    try {
        // Clear the current FCM token binding before the session ends; a failure here does not stop sign-out.
        val firebase = backend
        val uid = firebase?.currentUserUid()
        if (firebase != null && uid != null) {
            // runCatching swallows any failure from the token update.
            runCatching { firebase.updateFcmToken(uid, "") }
        }
        // A false result only skips the confirmation, and sign-out still proceeds.
        if (syncProfile(true)) {
            showMessage("Signed out. Your progress is saved in the cloud.")
        }
    } finally {
        statusMessage.value = null
    }
    backend?.signOut()
    profileLoaded.value = false
}
