/*
 * Builds a ColumnScope content lambda for a vertically centred sign-in screen with a logo, a
 * Google sign-in button and an optional error banner. The lambda declares a local composable and
 * calls it at once with the same four values it captured. While isSigningIn is true, the button
 * shows a progress label and is disabled, which blocks repeat clicks. A click goes to SignInClick.
 * The banner appears only while errorMessageState holds a non-null string.
 */
package app.ui.screens

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.PrimaryColor
import app.ui.components.GoogleMark
import app.ui.util.Composables
import app.viewmodel.MainViewModel

fun SignInButtonContent(
	isSigningIn: Boolean,
	authRepository: MainViewModel,
	signInLauncher: ActivityResultLauncher<Intent>,
	errorMessageState: MutableState<String?>,
): @Composable ColumnScope.() -> Unit { return {
	@Composable
	fun SignInButton(
		isSigningIn: Boolean,
		authRepository: MainViewModel,
		signInLauncher: ActivityResultLauncher<Intent>,
		errorMessageState: MutableState<String?>,
	) {
		Column(
			modifier = Modifier.fillMaxSize().padding(24.dp),
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			// This spacer and the closing one share the leftover height equally, which keeps the
			// logo, button and banner vertically centred.
			Spacer(modifier = Modifier.weight(1f))
			Composables.Logo(size = 140)
			Spacer(modifier = Modifier.height(48.dp))
			Composables.gradientButton(
				text = if (isSigningIn) "SIGNING IN…" else "CONTINUE WITH GOOGLE",
				onClick = { SignInClick(isSigningIn, authRepository, signInLauncher )() },
				modifier = Modifier.fillMaxWidth(),
				gradientStart = Color.White,
				gradientEnd = PrimaryColor,
				enabled = !isSigningIn,
				leading = { GoogleMark(20f) }
			)
			Spacer(modifier = Modifier.height(16.dp))
			// A null message shows no banner, while an empty string still draws an empty red box.
			errorMessageState.value?.let {
				// Error banner shown under the sign-in button
				Box(
					Modifier.fillMaxWidth()
						.clip(RoundedCornerShape(14.dp))
						.background(Color(0xFF7A1F1F))
						.padding(horizontal = 16.dp, vertical = 12.dp)
				) {
					Text(
						it,
						color = Color.White,
						fontSize = 14.sp,
						fontWeight = FontWeight.SemiBold,
						textAlign = TextAlign.Center
					)
				}
			}
			Spacer(modifier = Modifier.weight(1f))
		}
	}
	// Without this call the returned lambda would only declare SignInButton and draw nothing.
	SignInButton(isSigningIn, authRepository, signInLauncher, errorMessageState)
}
}
