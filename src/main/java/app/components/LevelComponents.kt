/*
 * Pieces of the level-complete overlay: a star that pops in after its delay, and the level title
 * that springs up to full size.
 */
package app.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import app.ads2.CanvasIconDrawer
import app.game.PopInAnimation
import app.game.PopOutAnimation
import app.ui.theme.AppColors
import app.ui.theme.gameTextStyle
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A gold star when [lit], a grey one otherwise. It grows from nothing to full size over 700 ms
 * after [delayMillis], while a glow ring behind it shrinks away; [skip] shows the end state at once.
 */
@Composable
fun LevelStar(lit: Boolean, delayMillis: Int, skip: Boolean, size: Dp) {
    val scale = remember { Animatable(0f) }
    val ring = remember { Animatable(1f) }
    LaunchedEffect(skip) {
        if (skip) {
            scale.snapTo(1f)
            ring.snapTo(0f)
        } else {
            delay(delayMillis.toLong())
            launch { PopInAnimation(scale).invoke(this) }
            launch { PopOutAnimation(ring).invoke(this) }
        }
    }
    Box(Modifier.size(size), contentAlignment = Alignment.Center) {
        if (lit) {
            Canvas(Modifier.fillMaxSize()) {
                drawCircle(AppColors.glow.copy(alpha = 0.5f * ring.value), size.minDimension / 2f * (2f - ring.value))
            }
        }
        Canvas(
            Modifier.fillMaxSize().graphicsLayer {
                scaleX = scale.value
                scaleY = scale.value
            },
            CanvasIconDrawer(0, lit)
        )
    }
}

/** The overlay title, in white game lettering, springing from 60% to full size. */
@Composable
fun AnimatedText(text: String, modifier: Modifier) {
    val scale = remember { Animatable(0.6f) }
    LaunchedEffect(text) {
        scale.animateTo(1f, spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessLow))
    }
    Text(
        text,
        modifier.graphicsLayer {
            scaleX = scale.value
            scaleY = scale.value
        },
        style = gameTextStyle(30, Color.White),
        textAlign = TextAlign.Center
    )
}
