/*
 * Paints a gift-tag style label into a DrawScope. Every dimension is scaled from the canvas width
 * and height, so the drawing stretches with its bounds. The layers go down in order: a translucent
 * shadow strip, two shaded side faces giving depth, the rounded body, a lighter upper highlight, a
 * translucent accent bar, and a darker outline. The white bold text is then drawn through the
 * native Android canvas, centred over the body. Later layers paint over earlier ones, so
 * reordering the calls changes what is visible.
 */
package app.ads2

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.util.Composables.shiftLightness as shade

class FireworkLabelDrawer(
    /**
     * Base colour. Every other shade is derived from it with shade, using positive amounts for
     * lighter faces and negative amounts for darker ones.
     */
    val color: Color,
    val sizeDp: Float,
    /**
     * The text must be non-null, because its length is read when measuring bounds.
     */
    val label: String,
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        // The width serves as the base from which every horizontal proportion below is scaled.
        val width = scope.size.width
        val height = scope.size.height
        // For width 100, tagH is 16, and the shadow spans x 8 to 92 with height 8, starting 8.8
        // above the bottom.
        val tagH = width * 0.16F
        // soft shadow under the label
        scope.drawRect(AppColors.shadow.copy(alpha = 0.3F), Offset(width * 0.08F, height - tagH * 0.55F), Size(width * 0.84F, tagH * 0.5F))
        val left = width * 0.1F
        val labelBodyTop = tagH * 0.7F
        val tagRight = tagH * 0.35F
        // With width 100 and height 100, labelBodyTop is 11.2, tagRight is 5.6 and labelBodyH is
        // 83.2. The body therefore ends 5.6 above the bottom, leaving room for the side faces'
        // downward offset.
        val labelBodyH = height - labelBodyTop - tagRight
        val leftGloss = Path()
        // The top face is a parallelogram from the body's left edge to its right edge at x = 0.9
        // width, leaning right by labelBodyTop and up by tagRight.
        leftGloss.moveTo(left, labelBodyTop + (height * 0.06F))
        leftGloss.lineTo(left + labelBodyTop, labelBodyTop - tagRight)
        leftGloss.lineTo(width * 0.9F + labelBodyTop, labelBodyTop - tagRight)
        leftGloss.lineTo(width * 0.9F, labelBodyTop + (height * 0.06F))
        leftGloss.close()
        scope.drawPath(leftGloss, shade(0.45F, this.color))
        // The side face hangs off the body's right edge. It uses the same lean as the top face so
        // that the two edges meet.
        val rightGloss = Path()
        rightGloss.moveTo(width * 0.9F, labelBodyTop + (height * 0.06F))
        rightGloss.lineTo(width * 0.9F + labelBodyTop, labelBodyTop - tagRight)
        rightGloss.lineTo(width * 0.9F + labelBodyTop, labelBodyTop + labelBodyH - tagRight)
        rightGloss.lineTo(width * 0.9F, labelBodyTop + labelBodyH)
        rightGloss.close()
        scope.drawPath(rightGloss, shade(-0.35F, this.color))
        val bodyOffset = Offset(left, labelBodyTop)
        val bodySize = Size(width * 0.8F, labelBodyH)
        // The corner radius is sizeDp converted to pixels and used for both axes. The same radius is
        // reused by the highlight and outline so their corners line up.
        val radius = with(scope) { sizeDp.dp.toPx() }
        scope.drawRoundRect(this.color, bodyOffset, bodySize, CornerRadius(radius, radius))
        // The highlight covers only the top 42 percent of the body, drawn in a lighter shade over
        // the base fill.
        scope.drawRoundRect(shade(0.35F, this.color), Offset(left, labelBodyTop), Size(width * 0.8F, labelBodyH * 0.42F), CornerRadius(radius, radius))
        val bowColor = AppColors.accent.copy(alpha = 0.45F)
        val bowOffset = Offset(width * 0.18F, height * 0.05F + labelBodyTop)
        val bowSize = Size(width * 0.22F, height * 0.1F)
        val bowCorner = width * 0.05F
        scope.drawRoundRect(bowColor, bowOffset, bowSize, CornerRadius(bowCorner, bowCorner))
        // The outline is drawn after all the fills, as a 3 px stroke in a darker shade, so no fill
        // covers it.
        scope.drawRoundRect(shade(-0.55F, this.color), Offset(left, labelBodyTop), Size(width * 0.8F, labelBodyH), CornerRadius(radius, radius), Stroke(3.0F))
        // Text goes through the platform Canvas and Paint, because shadowed, centred text is drawn
        // with android.graphics here.
        val nc = scope.drawContext.canvas.nativeCanvas
        val text = Paint()
        text.color = -1
        text.textSize = width * 0.52F
        text.typeface = Typeface.DEFAULT_BOLD
        text.textAlign = Paint.Align.CENTER
        text.setShadowLayer(width * 0.04F, 0.0F, width * 0.03F, android.graphics.Color.argb(90, 0, 0, 0))
        val textBounds = Rect()
        text.getTextBounds(this.label, 0, this.label.length, textBounds)
        // The text is centred horizontally at half width. The baseline is the body's vertical
        // midpoint plus half the measured text height, so a 40 px tall glyph box in an 83.2 px body
        // starting at 11.2 gets its baseline at 72.8.
        nc.drawText(this.label, width * 0.5F, labelBodyTop + (labelBodyH * 0.5F) + textBounds.height().toFloat() / 2.0F, text)
    }
}
