/*
 * Sends this device's messaging token to the backend for a signed-in, non-guest profile. The live
 * FirebaseMessaging token is used first. If it is blank or the call throws, the value under
 * "token" in the renlaro_fcm preferences is used instead. When neither exists, nothing is
 * uploaded.
 */
package app.viewmodel

import android.app.Application
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.await

/**
 * Owns the FCM token upload; falls back to the locally stored token when the live one is unavailable.
 */
internal class FcmTokenUploader(private val viewModel: MainViewModel) {

    suspend fun upload() {
        val be = viewModel.backend
        if (!viewModel.cloudEnabled || be == null || !viewModel.profileLoaded.value) return
        val p = viewModel.localStore.profile()
        if (p.uid.isBlank() || p.uid.startsWith("guest-")) return

        // Only upload for the currently signed-in user's own profile.
        if (be.currentUserUid() != p.uid) return

        val live = try {
            FirebaseMessaging.getInstance().token.await()
        } catch (e: Throwable) {
            null
        }
        val token = live?.takeIf { it.isNotBlank() }
            ?: viewModel.getApplication<Application>()
                .getSharedPreferences("renlaro_fcm", 0)
                .getString("token", null)
                ?.takeIf { it.isNotBlank() }
        if (token == null) return

        // Upload errors are swallowed, so callers never see a failure.
        try {
            be.updateFcmToken(p.uid, token)
        } catch (e: Throwable) {
        }
    }
}
