/*
 * The celebration layers of the level-complete overlay. StarburstEffect sets off a few fireworks
 * and SparkleEffect throws a handful of confetti pieces up from the bottom, both drawn by
 * SpinnerDrawer from one progress value that runs once from 0 to 1, and rerenderContainer fades and
 * slides its content in when it first appears.
 */
package app.effects

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import app.ads2.BurstPiece
import app.ads2.FireworkBurst
import app.ads2.SpinnerDrawer
import app.game.GraphicsLayerBlock
import kotlinx.coroutines.launch
import kotlin.math.PI
import kotlin.random.Random

// Used when the caller passes no colours.
private val celebrationColors = listOf(
    Color(0xFFFF4D6D), Color(0xFF2EE06F), Color(0xFF29D3FF), Color(0xFFFFC93C), Color(0xFF9B5CFF), Color(0xFFFF7A1A)
)

/** Four fireworks, started 0.18 of the run apart, each with 14 rays. */
@Composable
fun StarburstEffect(modifier: Modifier, colors: List<Color>?) {
    val palette = colors ?: celebrationColors
    val progress = remember { Animatable(0f) }
    LaunchedEffect(Unit) { progress.animateTo(1f, tween(2400, easing = LinearEasing)) }
    val bursts = remember(palette) {
        val rng = Random(7)
        List(4) { i ->
            val burst = FireworkBurst(
                0.2f + rng.nextFloat() * 0.6f, 0.15f + rng.nextFloat() * 0.4f, i * 0.18f,
                palette[i % palette.size], 14, 0.22f + rng.nextFloat() * 0.12f
            )
            // Ray angles in radians, evenly spread round the full circle.
            burst to List(burst.streaks) { k -> 2 * PI * k / burst.streaks }
        }
    }
    Canvas(modifier, SpinnerDrawer(progress, bursts, 0))
}

/** Forty confetti pieces thrown upward from the bottom centre. */
@Composable
fun SparkleEffect(modifier: Modifier, colors: List<Color>?) {
    val palette = colors ?: celebrationColors
    val progress = remember { Animatable(0f) }
    LaunchedEffect(Unit) { progress.animateTo(1f, tween(1800, easing = LinearEasing)) }
    val pieces = remember(palette) {
        val rng = Random(11)
        // Angles between 0.15π and 0.85π point upward, since SpinnerDrawer subtracts the sine.
        List(40) {
            BurstPiece(
                (0.15f + rng.nextFloat() * 0.7f) * PI.toFloat(), 0.4f + rng.nextFloat() * 0.6f,
                6f + rng.nextFloat() * 8f, (rng.nextFloat() - 0.5f) * 720f, palette[rng.nextInt(palette.size)]
            )
        }
    }
    Canvas(modifier, SpinnerDrawer(progress, pieces, 1))
}

/** Shows [content] fading in from transparent while it slides up 40 px into place over 450 ms. */
@Composable
fun rerenderContainer(content: @Composable () -> Unit) {
    val alpha = remember { Animatable(0f) }
    val offset = remember { Animatable(40f) }
    LaunchedEffect(Unit) {
        launch { alpha.animateTo(1f, tween(450)) }
        launch { offset.animateTo(0f, tween(450)) }
    }
    Box(
        Modifier
            .graphicsLayer(GraphicsLayerBlock(true, alpha.asState(), 0))
            .graphicsLayer(GraphicsLayerBlock(true, offset.asState(), 1))
    ) {
        content()
    }
}
