/*
 * Celebration effects drawn behind win and reward panels (a pulsing gold glow, turning rays,
 * twinkling sparkles), plus the entrance helpers: a block that fades and slides in after a delay,
 * a title that pops in, and a dimmed full-screen layer that centres an overlay.
 */
package app.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import app.ui.theme.AppColors
import app.ui.theme.titleTextStyle
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random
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

/** Twelve gold rays turning slowly around the centre. */
@Composable
fun StarburstEffect(modifier: Modifier = Modifier) {
    val turn by rememberInfiniteTransition(label = "starburst").animateFloat(
        0f, 360f, infiniteRepeatable(tween(12_000, easing = LinearEasing)), label = "starburstTurn"
    )
    Canvas(modifier) {
        val length = size.minDimension / 2f
        rotate(turn) {
            for (i in 0 until 12) {
                val angle = 2 * PI * i / 12
                val end = Offset(center.x + length * cos(angle).toFloat(), center.y + length * sin(angle).toFloat())
                drawLine(AppColors.Accent.copy(alpha = 0.25f), center, end, strokeWidth = length * 0.12f)
            }
        }
    }
}

/** White sparkles at fixed places, each twinkling on its own beat. */
@Composable
fun SparkleEffect(modifier: Modifier = Modifier) {
    val time by rememberInfiniteTransition(label = "sparkle").animateFloat(
        0f, 1f, infiniteRepeatable(tween(2_000, easing = LinearEasing)), label = "sparkleTime"
    )
    val sparkles = remember {
        val rng = Random(7)
        List(18) { Triple(rng.nextFloat(), rng.nextFloat(), rng.nextFloat()) }
    }
    Canvas(modifier) {
        sparkles.forEach { (x, y, phase) ->
            val alpha = (sin((time + phase) * 2 * PI).toFloat() + 1f) / 2f
            drawCircle(Color.White.copy(alpha = alpha * 0.9f), 2.5f + 3f * alpha, Offset(x * size.width, y * size.height))
        }
    }
}

/** Rays behind the screen for a moment; [onFinished] runs when they are done (2.5 s). */
@Composable
fun CelebrationEffect(modifier: Modifier = Modifier, onFinished: () -> Unit) {
    LaunchedEffect(Unit) {
        delay(2_500)
        onFinished()
    }
    StarburstEffect(modifier.fillMaxSize())
}

/** A dimmed full-screen layer with the caller's overlay centred on it. */
@Composable
fun rerenderContainer(content: @Composable BoxScope.() -> Unit) {
    Box(
        Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.6f)),
        contentAlignment = Alignment.Center,
        content = content
    )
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
