/*
 * A soft radial glow behind a reward amount, pulsing slowly in size and strength.
 */
package app.ui.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

@Composable
fun GlowBurst(modifier: Modifier = Modifier) {
    val transition = rememberInfiniteTransition(label = "glowBurst")
    val pulse = transition.animateFloat(
        0.8f,
        1.0f,
        infiniteRepeatable(tween(900), RepeatMode.Reverse),
        label = "glowPulse",
    )
    Canvas(modifier) {
        val radius = size.minDimension / 2f * pulse.value
        drawCircle(
            Brush.radialGradient(
                listOf(Color(0xFFFFE082).copy(alpha = 0.7f * pulse.value), Color.Transparent),
                center = center,
                radius = radius,
            ),
            radius = radius,
            center = center,
        )
    }
}
