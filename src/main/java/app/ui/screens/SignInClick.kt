/*
 * Click of the CONTINUE WITH GOOGLE button: unless a sign-in is already running, it opens the
 * Google account picker through the launcher. When the backend cannot offer Google sign-in the
 * player gets a message instead.
 */
package app.ui.screens

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.viewmodel.MainViewModel

class SignInClick(
    private val isSigningIn: Boolean,
    private val viewModel: MainViewModel,
    private val signInLauncher: ActivityResultLauncher<Intent>,
) : () -> Unit {
    override fun invoke() {
        if (isSigningIn) return
        val intent = viewModel.backend?.googleSignInIntent()
        if (intent == null) {
            viewModel.showMessage("Google sign-in is not available right now. Check your connection and try again.")
        } else {
            signInLauncher.launch(intent)
        }
    }
}
