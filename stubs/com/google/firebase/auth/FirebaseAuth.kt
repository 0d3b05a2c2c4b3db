/*
 * Stand-in for Firebase Auth (firebase-auth is not served here): a plain sign-in kept in memory
 * for the process. signInWithCredential takes a Google credential made from an ID token of the
 * Google Sign-In stand-in (GoogleSignIn.kt), makes that account the current user and answers with
 * a completed Task<AuthResult>; the user's uid is derived from the email, so the same account
 * always gets the same uid. signOut clears the current user.
 */
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.security.MessageDigest
import java.util.Base64

class FirebaseAuth private constructor() {

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        // The token is "standin-google-id-token.<email>.<name>", both parts Base64url-encoded.
        val parts = credential.idToken?.split('.')
        if (parts == null || parts.size != 3 || parts[0] != "standin-google-id-token") {
            return Tasks.forException(FirebaseException("The supplied auth credential is malformed or has expired."))
        }
        val decoder = Base64.getUrlDecoder()
        val email = String(decoder.decode(parts[1]))
        val name = String(decoder.decode(parts[2]))
        val uid = MessageDigest.getInstance("SHA-256").digest(email.lowercase().toByteArray())
            .joinToString("") { "%02x".format(it) }.take(28)
        val user = FirebaseUser(uid, email, name.ifBlank { null })
        currentUser = user
        return Tasks.forResult(object : AuthResult {
            override val user: FirebaseUser = user
        })
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

class FirebaseUser internal constructor(val uid: String, val email: String?, val displayName: String?)

interface AuthResult {
    val user: FirebaseUser?
}

class AuthCredential internal constructor(internal val idToken: String?)

class GoogleAuthProvider private constructor() {
    companion object {
        @JvmStatic
        fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential(idToken)
    }
}
