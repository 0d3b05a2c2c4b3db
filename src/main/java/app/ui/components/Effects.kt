/*
 * Celebration effects drawn behind win and reward panels (a pulsing gold glow, shown for a moment
 * on a celebration), plus the entrance helpers: a block that fades and slides in after a delay,
 * and a title that pops in.
 */
package app.ui.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import app.ui.theme.AppColors
import app.ui.theme.titleTextStyle
import kotlinx.coroutines.delay

/** A soft gold glow that breathes in and out. */
@Composable
fun GlowEffect(modifier: Modifier = Modifier) {
    val pulse by rememberInfiniteTransition(label = "glow").animateFloat(
        0.55f, 1f, infiniteRepeatable(tween(1200), RepeatMode.Reverse), label = "glowPulse"
    )
    Canvas(modifier) {
        val radius = size.minDimension / 2f * pulse
        drawCircle(Brush.radialGradient(listOf(AppColors.glow.copy(alpha = 0.55f), Color.Transparent), center, radius), radius)
    }
}

/** A gold glow over the screen for a moment; [onFinished] runs when it is done (2.5 s). */
@Composable
fun CelebrationEffect(modifier: Modifier = Modifier, onFinished: () -> Unit) {
    LaunchedEffect(Unit) {
        delay(2_500)
        onFinished()
    }
    GlowEffect(modifier.fillMaxSize())
}

/** Shows the content after [delayMillis], fading it in as it slides up. */
@Composable
fun StaggeredEntrance(delayMillis: Int, content: @Composable () -> Unit) {
    var shown by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        delay(delayMillis.toLong())
        shown = true
    }
    val progress by animateFloatAsState(if (shown) 1f else 0f, tween(350), label = "entrance")
    Box(Modifier.graphicsLayer {
        alpha = progress
        translationY = (1f - progress) * 40f
    }) {
        content()
    }
}

/** A gold title that pops in with a little bounce. */
@Composable
fun AnimatedText(text: String, modifier: Modifier = Modifier) {
    var shown by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { shown = true }
    val scale by animateFloatAsState(if (shown) 1f else 0.4f, spring(dampingRatio = 0.5f), label = "titlePop")
    Text(
        text,
        modifier.graphicsLayer {
            scaleX = scale
            scaleY = scale
        },
        textAlign = TextAlign.Center,
        style = titleTextStyle(34, AppColors.Accent)
    )
}
