/*
 * Stand-in for Google Sign-In (play-services-auth is not served here). The account comes from a
 * setting: the system properties renlaro.signin.email and renlaro.signin.name (default
 * "player@renlaro.test" / "Player"). The sign-in intent carries that account; the result given
 * back to the app (the intent itself, or any result intent without the account, which then takes
 * the setting as it is at that moment) yields a GoogleSignInAccount whose ID token the Firebase
 * Auth stand-in accepts (the token and the email only when the options asked for them, as with the
 * real client). An empty email setting means the player cancelled: the result fails with
 * ApiException(Status(12501)), GoogleSignInStatusCodes.SIGN_IN_CANCELLED.
 */
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Base64

class GoogleSignIn private constructor() {
    companion object {
        private const val EXTRA_EMAIL = "renlaro.signin.email"
        private const val EXTRA_NAME = "renlaro.signin.name"
        private const val EXTRA_ID_TOKEN = "renlaro.signin.idToken"
        private const val EXTRA_REQUEST_EMAIL = "renlaro.signin.requestEmail"

        @JvmStatic
        fun getClient(context: Context, options: GoogleSignInOptions): GoogleSignInClient = GoogleSignInClient(context, options)

        @JvmStatic
        fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
            val email = data?.getStringExtra(EXTRA_EMAIL) ?: System.getProperty(EXTRA_EMAIL, "player@renlaro.test")
            val name = data?.getStringExtra(EXTRA_NAME) ?: System.getProperty(EXTRA_NAME, "Player")
            if (email.isBlank()) return Tasks.forException(ApiException(Status(12501)))
            val encoder = Base64.getUrlEncoder().withoutPadding()
            val idToken = "standin-google-id-token.${encoder.encodeToString(email.toByteArray())}.${encoder.encodeToString(name.toByteArray())}"
            // Google account ids are 21 digits; this one follows from the email.
            val id = BigInteger(1, MessageDigest.getInstance("SHA-256").digest(email.lowercase().toByteArray()))
                .mod(BigInteger.TEN.pow(21)).toString().padStart(21, '1')
            // As with the real client, the ID token and the email come only when the options asked for them.
            return Tasks.forResult(GoogleSignInAccount(
                id,
                idToken.takeIf { data?.getBooleanExtra(EXTRA_ID_TOKEN, true) != false },
                email.takeIf { data?.getBooleanExtra(EXTRA_REQUEST_EMAIL, true) != false },
                name.ifBlank { null }
            ))
        }

        internal fun signInIntent(context: Context, options: GoogleSignInOptions): Intent =
            Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(context.packageName)
                .putExtra(EXTRA_ID_TOKEN, options.serverClientId != null)
                .putExtra(EXTRA_REQUEST_EMAIL, options.emailRequested)
                .putExtra(EXTRA_EMAIL, System.getProperty(EXTRA_EMAIL, "player@renlaro.test"))
                .putExtra(EXTRA_NAME, System.getProperty(EXTRA_NAME, "Player"))
    }
}

class GoogleSignInClient internal constructor(private val context: Context, private val options: GoogleSignInOptions) {

    val signInIntent: Intent get() = GoogleSignIn.signInIntent(context, options)

    fun signOut(): Task<Void> = Tasks.forResult<Void>(null)
}

class GoogleSignInAccount internal constructor(val id: String?, val idToken: String?, val email: String?, val displayName: String?)

class GoogleSignInOptions private constructor(internal val serverClientId: String?, internal val emailRequested: Boolean) {

    class Builder(options: GoogleSignInOptions) {
        private var serverClientId = options.serverClientId
        private var emailRequested = options.emailRequested

        fun requestIdToken(serverClientId: String): Builder = apply { this.serverClientId = serverClientId }

        fun requestEmail(): Builder = apply { emailRequested = true }

        fun build(): GoogleSignInOptions = GoogleSignInOptions(serverClientId, emailRequested)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(null, false)
    }
}
