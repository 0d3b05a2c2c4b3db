/*
 * A short celebration: plays the win sound and a glow burst, then calls onFinished after 2.5
 * seconds so the caller can remove it.
 */
package app.ui.effects

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import app.audio.SoundPlayer
import app.ui.components.GlowBurst
import kotlinx.coroutines.delay

@Composable
fun CelebrationEffect(modifier: Modifier?, onFinished: () -> Unit) {
    LaunchedEffect(Unit) {
        SoundPlayer.playWin()
        delay(2500L)
        onFinished()
    }
    GlowBurst(modifier ?: Modifier.fillMaxSize())
}
