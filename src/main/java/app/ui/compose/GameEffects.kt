/*
 * Entrance and celebration pieces of the reward overlay: a container that pops its content in, and
 * four one-shot effect layers (a fading flash, rising orbs, a particle burst, a floating glow) that
 * call onFinished when their run is over.
 */
@file:JvmName("GameScreens")
@file:JvmMultifileClass

package app.ui.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import app.ui.theme.AppColors
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random
import kotlinx.coroutines.delay

/** Pops the content in (scale and fade) after a delay of 80 ms per [index]. */
@Composable
fun popInContainer(index: Int = 0, content: @Composable () -> Unit) {
    var shown by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        delay(index * 80L)
        shown = true
    }
    val scale by animateFloatAsState(if (shown) 1f else 0.6f, spring(dampingRatio = 0.55f), label = "popInScale")
    val alpha by animateFloatAsState(if (shown) 1f else 0f, tween(200), label = "popInAlpha")
    Box(Modifier.graphicsLayer {
        scaleX = scale
        scaleY = scale
        this.alpha = alpha
    }) {
        content()
    }
}

/** Runs 0 to 1 once over [durationMillis], then calls [onFinished]. */
@Composable
private fun oneShotProgress(durationMillis: Int, onFinished: () -> Unit): Float {
    val progress = remember { Animatable(0f) }
    LaunchedEffect(Unit) {
        progress.animateTo(1f, tween(durationMillis, easing = FastOutSlowInEasing))
        onFinished()
    }
    return progress.value
}

/** A white flash that fades out over 600 ms. */
@Composable
fun fadeAnimatedBox(modifier: Modifier, onFinished: () -> Unit = {}) {
    val progress = oneShotProgress(600, onFinished)
    Canvas(modifier) {
        drawRect(Color.White.copy(alpha = 0.6f * (1f - progress)))
    }
}

/** Eight soft orbs rising from the bottom and fading as they go (2 s). */
@Composable
fun floatingOrbs(modifier: Modifier, onFinished: () -> Unit = {}) {
    val progress = oneShotProgress(2_000, onFinished)
    val orbs = remember {
        val rng = Random(11)
        List(8) { Triple(rng.nextFloat(), 0.6f + rng.nextFloat() * 0.4f, 0.04f + rng.nextFloat() * 0.05f) }
    }
    Canvas(modifier) {
        orbs.forEach { (x, speed, radius) ->
            val r = radius * size.minDimension
            val center = Offset(x * size.width, size.height * (1f - progress * speed))
            drawCircle(Brush.radialGradient(listOf(AppColors.glow.copy(alpha = 0.6f * (1f - progress)), Color.Transparent), center, r), r, center)
        }
    }
}

/** Twenty-four gold particles bursting out from the centre and fading (1.6 s). */
@Composable
fun particleBackground(modifier: Modifier, onFinished: () -> Unit = {}) {
    val progress = oneShotProgress(1_600, onFinished)
    val particles = remember {
        val rng = Random(5)
        List(24) { i -> Pair(2 * PI * i / 24 + rng.nextFloat() * 0.2, 0.5f + rng.nextFloat() * 0.5f) }
    }
    Canvas(modifier) {
        val reach = size.minDimension / 2f
        particles.forEach { (angle, speed) ->
            val distance = reach * progress * speed
            val point = Offset(center.x + distance * cos(angle).toFloat(), center.y + distance * sin(angle).toFloat())
            drawCircle(AppColors.Accent.copy(alpha = 1f - progress), 3f + 2f * speed, point)
        }
    }
}

/** A gold glow that floats up a little while it fades (1.8 s). */
@Composable
fun animatedFloatBox(modifier: Modifier, onFinished: () -> Unit = {}) {
    val progress = oneShotProgress(1_800, onFinished)
    Canvas(modifier) {
        val radius = size.minDimension / 2f
        val center = Offset(center.x, center.y - radius * 0.3f * progress)
        drawCircle(Brush.radialGradient(listOf(AppColors.glow.copy(alpha = 0.5f * (1f - progress)), Color.Transparent), center, radius), radius, center)
    }
}
