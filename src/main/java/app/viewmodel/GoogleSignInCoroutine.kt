/*
 * Runs Google sign-in as a suspend extension on MainViewModel and reports the outcome through
 * callback exactly once on each path. Every failure (no Intent, no ID token, a thrown exception,
 * or a failed backend result) sets noticeMessage, shows the same text and passes false.
 */
package app.viewmodel

import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.renlaro.app.data.googleSignInErrorMessage
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import kotlinx.coroutines.launch

/**
 * [MainViewModel]'s Google sign-in flow.
 *
 * [googleSignInCoroutine] reads the account out of the sign-in Intent, exchanges its ID token for a
 * profile via the backend's `signInWithGoogleIdToken`, saves that profile, verifies this device
 * still binds to that account ([checkDeviceBinding]) and on success starts the post-sign-in work.
 * [callback] receives whether sign-in succeeded.
 */

internal suspend fun MainViewModel.googleSignInCoroutine(intent: Intent?, callback: (Boolean) -> Unit) {
    statusMessage.value = "Signing in…"
    try {
        if (intent == null) {
            val msg = "Google sign-in failed: no account was returned. Please try again."
            noticeMessage.value = msg
            showMessage(msg)
            callback(false)
            return
        }
        val signInTask = GoogleSignIn.getSignedInAccountFromIntent(intent)
        // getResult throws ApiException when the sign-in task failed, and the first catch maps it
        // to a message.
        val account = signInTask.getResult(ApiException::class.java)

        val idToken = account.idToken
        if (idToken == null) {
            val msg = "Google sign-in failed: no ID token. Please try again."
            noticeMessage.value = msg
            showMessage(msg)
            callback(false)
            return
        }

        // If backend is null, the !! throws a NullPointerException, which the generic Exception
        // catch reports as a failed sign-in.
        backend!!.signInWithGoogleIdToken(idToken, localStore.profile())
            .onSuccess { result ->
                localStore.saveProfile(result.profile)
                localStore.setSyncedCoins(result.profile.coins)
                // The returned profile is already saved at this point, so it stays stored even
                // when the binding check fails; this branch sets no notice itself.
                if (!checkDeviceBinding(result.profile.uid, result.profile.email)) {
                    callback(false)
                } else {
                    refreshProfile(false)
                    profileLoaded.value = true
                    // Clears a notice left by an earlier failed attempt.
                    noticeMessage.value = null
                    val notice = result.notice
                    if (notice != null) {
                        showMessage(notice)
                    }
                    observeProfile()
                    startAutoSync()
                    registerPushToken()
                    loadLeaderboard()
                    loadFriends()
                    resumeDuelMatch()
                    // Runs in its own coroutine, so callback(true) is not held back while cloud
                    // progress is fetched.
                    refreshData()
                    checkDailyReward()
                    callback(true)
                }
            }
            .onFailure { error ->
                // The message mapping takes an Exception, so other throwables are wrapped by their message.
                val exception = error as? Exception ?: Exception(error.message)
                val msg = googleSignInErrorMessage(exception)
                noticeMessage.value = msg
                showMessage(msg)
                callback(false)
            }

    } catch (e: ApiException) {
        val msg = googleSignInErrorMessage(e)
        noticeMessage.value = msg
        showMessage(msg)
        callback(false)
    } catch (e: Exception) {
        val msg = googleSignInErrorMessage(e)
        noticeMessage.value = msg
        showMessage(msg)
        callback(false)
    } finally {
        // The finally block also runs on the early returns, so the status text is cleared on every
        // path.
        statusMessage.value = null
    }
}
