/*
 * Reusable Compose building blocks for a pill-shaped gradient button with press scaling, a
 * labelled on/off switch row, and a square drawing canvas, along with argument and index checks
 * that throw standard exceptions. The secondary button delegates to the gradient button with fixed
 * theme colours. The switch keeps no state of its own: each tap hands the caller the flipped
 * value, and the caller must pass it back as the selected flag. The checks are plain functions
 * that can be used outside composition.
 */
package app.ui.util

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors
import app.ui.theme.buttonTextStyle

object Composables {

    @Composable
    fun gradientButton(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        gradientStart: Color,
        gradientEnd: Color = Color.White,
        enabled: Boolean = true,
        height: Float = 56f,
        secondary: Boolean = false,
        shadow: Boolean = true,
        leading: (@Composable () -> Unit)? = null
    ) {
        // The same interaction source feeds both pressScale and clickable below, so the scale
        // follows this button's own presses; remember keeps it across recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        val scale = pressScale(interactionSource)
        val shape = RoundedCornerShape(28.dp)

        // The height parameter is a plain Float in dp, so the default 56f gives a 56.dp button.
        // Secondary buttons take AppColors.accent as their border, while others derive the border
        // from gradientStart through shade.
        val visualBase = modifier
            .scale(scale)
            .shadow(8.dp, shape)
            .height(height.dp)
            .clip(shape)
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        shade(0.35f, gradientStart),
                        gradientStart,
                        shade(-0.3f, gradientStart)
                    )
                )
            )
            .border(
                width = 3.dp,
                color = if (secondary) AppColors.accent else shade(-0.55f, gradientStart),
                shape = shape
            )

        // clickable is applied last, so the touch target is the scaled, clipped shape. With
        // indication set to null there is no ripple, and scale is the only press feedback.
        Box(
            visualBase.clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = { onClick() }
            ),
            contentAlignment = Alignment.Center
        ) {
            // Glossy highlight strip near the top edge
            Box(
                Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 5.dp)
                    .fillMaxWidth(0.82f)
                    .height(9.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color.White.copy(alpha = if (enabled) 0.38f else 0.12f))
            )
            Row(
                modifier = Modifier.padding(horizontal = 14.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The leading slot is wrapped in a white circle with 3.dp padding and followed by
                // a 10.dp gap, and only when it is provided, so text-only buttons stay centred.
                if (leading != null) {
                    Box(
                        Modifier
                            .clip(CircleShape)
                            .background(Color.White)
                            .padding(3.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        leading()
                    }
                    Spacer(Modifier.width(10.dp))
                }
                // gradientEnd is used as the text colour. A disabled button fades it to 55% alpha,
                // and the highlight strip above drops from 0.38 to 0.12 alpha.
                val textColor = if (enabled) gradientEnd else gradientEnd.copy(alpha = 0.55f)
                Text(
                    text = text,
                    textAlign = TextAlign.Center,
                    style = buttonTextStyle(18, textColor)
                )
            }
        }
    }

    /**
     * A secondary-styled gradient button using the accent and buttonText theme colours, with the
     * default height and no leading content.
     */
    @Composable
    fun textButton(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true
    ) {
        gradientButton(
            text = text,
            onClick = onClick,
            modifier = modifier,
            gradientStart = AppColors.accent,
            gradientEnd = AppColors.buttonText,
            enabled = enabled,
            secondary = true
        )
    }

    /**
     * A full-width row with a bold label on the left and a pill switch on the right. Only the
     * switch itself responds to taps, not the label.
     */
    @Composable
    fun paddedToggleContainer(
        label: String,
        selected: Boolean,
        onToggle: (Boolean) -> Unit,
        modifier: Modifier = Modifier
    ) {
        val container = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(
                brush = Brush.horizontalGradient(
                    listOf(
                        AppColors.panel,
                        AppColors.panelAlt
                    )
                )
            )
            .border(2.dp, AppColors.accent.copy(alpha = 0.5f), RoundedCornerShape(16.dp))
            .padding(horizontal = 14.dp, vertical = 10.dp)

        Row(
            modifier = container,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the label all width the 76.dp switch leaves over, so long labels
            // wrap instead of pushing the switch off the row.
            Text(
                label,
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            val indicatorColor = if (selected) AppColors.active else AppColors.panelAlt
            // The corner radius of 19.dp is half the 38.dp height, which gives fully round ends.
            // The knob's side comes from contentAlignment: end when selected, start otherwise. The
            // tap reports !selected, so nothing changes visually until the caller passes the new
            // value back in.
            Box(
                modifier = Modifier
                    .width(76.dp)
                    .height(38.dp)
                    .clip(RoundedCornerShape(19.dp))
                    .background(indicatorColor)
                    .border(3.dp, AppColors.accent, RoundedCornerShape(19.dp))
                    .clickable { onToggle(!selected) },
                contentAlignment = if (selected) Alignment.CenterEnd else Alignment.CenterStart
            ) {
                // Sliding knob
                Box(
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(Color.White)
                        .border(2.dp, AppColors.knobBorder, CircleShape)
                )
            }
        }
    }

    /**
     * Throws IllegalArgumentException when the expression is false. A null errorMessage gives an
     * exception with no message.
     */
    fun checkArgument(expression: Boolean, errorMessage: String?) {
        if (!expression) {
            throw IllegalArgumentException(errorMessage)
        }
    }

    /**
     * An element index is valid in 0 until size. For example, index 5 with size 3 reports "index
     * (5) must be less than size (3)", and index -1 reports "index (-1) must not be negative".
     */
    fun checkElementIndex(index: Int, size: Int) {
        if (index >= 0 && index < size) {
            return
        }
        val message: String
        if (index >= 0) {
            // A negative size is reported only when the index is non-negative. Index 0 with size
            // -1 throws IllegalArgumentException "negative size: -1" rather than an index error.
            if (size < 0) {
                throw IllegalArgumentException("negative size: $size")
            }
            message = String.format("%s (%s) must be less than size (%s)", "index", index, size)
        } else {
            message = String.format("%s (%s) must not be negative", "index", index)
        }
        throw IndexOutOfBoundsException(message)
    }

    /**
     * errorMessage is turned into text with Kotlin's nullable toString, so a null message gives
     * the text "null".
     */
    fun checkNotNull(reference: Any?, errorMessage: Any?) {
        if (reference == null) {
            throw NullPointerException(errorMessage.toString())
        }
    }

    @Composable
    fun iconCanvas(size: Dp, modifier: Modifier = Modifier) {
        // remember keeps one lambda instance, so Canvas gets the same onDraw on every
        // recomposition.
        val onDraw = remember<DrawScope.() -> Unit> { { drawIcon() } }
        // The canvas is square, with size used for both width and height.
        Canvas(modifier.size(size), onDraw)
    }

    /**
     * A position index may equal size, unlike checkElementIndex. With size 3, index 3 passes and
     * index 4 throws, with its message built by positionIndexMessage.
     */
    fun checkPositionIndex(index: Int, size: Int) {
        if (index < 0 || index > size) {
            throw IndexOutOfBoundsException(positionIndexMessage(index, size, "index"))
        }
    }
}
