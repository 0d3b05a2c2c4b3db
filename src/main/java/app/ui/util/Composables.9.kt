/*
 * Provides argument checks that throw IllegalArgumentException when a condition is false, plus
 * Compose building blocks for a game screen: a top bar, a gift-box image and a tube that draws
 * stacked bubbles with looping decorative bubbles. The composables keep no state of their own
 * apart from the remembered interaction source and infinite transition inside the tube. Every
 * animation amount, selection flag and click handler comes in as a parameter, so callers change
 * the visuals by recomposing with new values. A top-level holder reference and a reflected method
 * field are kept as shared mutable state.
 */
package app.ui.util

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.R
import app.state.Holder
import app.ui.compose.GameScreens
import java.lang.reflect.Method

@JvmField
@Volatile
var sharedHolder: Holder? = null

object Composables {
    @JvmField
    var reflectedMethod: Method? = null

    /**
     * The message is only formatted when condition is false, so a passing check builds no string;
     * template and value go to GameScreens.lenientFormat in that order.
     */
    @JvmStatic
    fun checkLongArgument(value: Long, template: String, condition: Boolean) {
        if (!condition) throw IllegalArgumentException(GameScreens.lenientFormat(template, value))
    }

    @JvmStatic
    fun checkObjectArgument(value: Any?, template: String, condition: Boolean) {
        if (!condition) throw IllegalArgumentException(GameScreens.lenientFormat(template, value))
    }

    /**
     * Unlike the Long and object variants, template comes before value here, so positional callers
     * must keep this order.
     */
    @JvmStatic
    fun checkIntArgument(template: String, value: Int, condition: Boolean) {
        if (!condition) throw IllegalArgumentException(GameScreens.lenientFormat(template, value))
    }

    /**
     * Lays out a full-width row with the back tile on the left, the title in the middle and, on
     * the right, any caller content followed by the score badge; SpaceBetween pushes these three
     * groups apart.
     */
    @JvmStatic
    @Composable
    fun TopBar(
        title: String,
        score: Int,
        onBack: () -> Unit,
        content: @Composable RowScope.() -> Unit = {}
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ClickableTile(getArrowBackIcon(), "Back", onBack, Color.White, 48f)
            StyledText(title, 26)
            Row(verticalAlignment = Alignment.CenterVertically) {
                content()
                ScoreBadge(score)
            }
        }
    }

    /**
     * size is taken as dp, and ContentScale.Fit keeps the drawable's aspect ratio inside that
     * square.
     */
    @JvmStatic
    @Composable
    fun GiftBox(size: Float, modifier: Modifier = Modifier) {
        Image(
            painter = painterResource(id = R.drawable.baseline_card_giftcard_24),
            contentDescription = "Gift box",
            modifier = modifier.size(size.dp),
            contentScale = ContentScale.Fit
        )
    }

    @JvmStatic
    @Composable
    fun TubeWithBubbles(
        tube: List<Any>,
        bubbles: List<Any>?,
        modifier: Modifier = Modifier,
        width: Float = 62f,
        height: Float = 148f,
        isSelected: Boolean = false,
        canReceive: Boolean = false,
        onClick: (() -> Unit)? = null,
        selectionPulseScale: Float = 0f,
        targetGlow: Float = 0f,
        selectedBubbleColor: Color? = null,
        bubblePopScale: Float = 0f,
        poppingTubeIsSelected: Boolean = false,
        tubeTapScale: Float = 0f,
        showTopOpening: Boolean = true,
        showSelectionHalo: Boolean = false
    ) {
        // Remembered so the same interaction source survives recomposition and is reused by
        // clickable below.
        val interactionSource = remember { MutableInteractionSource() }
        // Runs linearly from 0 to 1 every 2800 ms, then restarts at 0; reading its value inside
        // Canvas redraws the rising bubbles each frame.
        val bubbleProgress = rememberInfiniteTransition(label = "tubeBubbles").animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                tween(durationMillis = 2800, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = "bubbleProgress"
        )
        val shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 30.dp, bottomStart = 30.dp)
        val tubeModifier = modifier
            .size(width.dp, height.dp)
            .graphicsLayer {
                // Pulse values are offsets from full size: 0 leaves the tube unchanged, and 0.05
                // draws it at 105%.
                scaleX = 1f + selectionPulseScale
                scaleY = 1f + selectionPulseScale
                shadowElevation = targetGlow
            }
            .clip(shape)
            .let {
                // Only tubes with a click handler react to taps, without a ripple
                if (onClick != null) {
                    it.clickable(interactionSource = interactionSource, indication = null) { onClick() }
                } else {
                    it
                }
            }

        Box(modifier = tubeModifier) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                // Selected or receiving tubes get a brighter glass fill.
                val glassAlpha = if (isSelected || canReceive) 0.35f else 0.2f
                drawRect(color = Color.White.copy(alpha = glassAlpha))
                if (showTopOpening) {
                    drawLine(Color.White, Offset.Zero, Offset(size.width, 0f), strokeWidth = 4f)
                }
                // Tube contents are stacked from the bottom up
                val slotHeight = size.height / (tube.size + 1)
                // The radius fits the smaller of width and slot height at 40%, so a width of 160
                // with a slot of 100 gives 40.
                val radius = minOf(size.width, slotHeight) * 0.4f
                tube.forEachIndexed { index, _ ->
                    val isTop = index == tube.lastIndex
                    // Only the top item uses the pop scale, and only when poppingTubeIsSelected;
                    // otherwise every item, the top one included, uses the tap scale.
                    val scale = if (isTop && poppingTubeIsSelected) 1f + bubblePopScale else 1f + tubeTapScale
                    drawCircle(
                        color = if (isTop) selectedBubbleColor ?: Color.White else Color.White,
                        radius = radius * scale,
                        center = Offset(size.width / 2f, size.height - slotHeight * (index + 1))
                    )
                }
                // Decorative bubbles rise through the tube with the looping progress
                val rising = bubbles.orEmpty()
                rising.forEachIndexed { index, _ ->
                    val offset = (bubbleProgress.value + index.toFloat() / rising.size) % 1f
                    // Horizontal positions sit at (index + 1)/(size + 1) of the width, so 4
                    // bubbles land at 20%, 40%, 60% and 80%.
                    drawCircle(
                        color = Color.White.copy(alpha = 0.3f),
                        radius = radius / 4f,
                        center = Offset(size.width * (index + 1) / (rising.size + 1), size.height * (1f - offset))
                    )
                }
                if (showSelectionHalo) {
                    // The Stroke style outlines the tube bounds instead of filling them.
                    drawRect(color = Color.White, style = Stroke(width = 3f))
                }
            }
        }
    }

    @JvmStatic
    fun checkArgument(condition: Boolean) {
        // A check with no message, for callers that need only the condition.
        if (!condition) throw IllegalArgumentException()
    }
}
