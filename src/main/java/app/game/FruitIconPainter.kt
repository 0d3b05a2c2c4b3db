package app.game

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import app.ui.theme.AppColors
import app.ui.util.Composables.shiftLightness as shade

/**
 * Canvas draw callback that paints a block icon in layers: a shadow strip, a slanted top face, a
 * right side face, the front body with an upper band, a white gloss bar and an outline. When
 * shadowed is true, it adds a white arrow on the front. Every size scales from the canvas width
 * and height.
 */
class FruitIconPainter(
    val color: Color,
    val highlighted: Boolean,
    val shadowed: Boolean,
) : (DrawScope) -> Unit {

    override fun invoke(d: DrawScope) {
        val w = d.size.width
        val h = d.size.height
        // For example, on a 100 by 80 canvas r is 12.8, so the shadow strip is 5.76 tall and the
        // front face starts 11.52 down.
        val r = Math.min(w, h) * 0.16f
        val shadowC = Color.Black.copy(alpha = 0.28f)
        val shadowH = r * 0.45f
        // Shadow under the box
        d.drawOval(shadowC, Offset(0.08f * w, h - shadowH), Size(0.84f * w, shadowH))

        val top = r * 0.9f
        // The body fills the height left after the top offset and a bottom margin of 0.4 r: 80 -
        // 11.52 - 5.12 = 63.36 in that example.
        val bodyH = h - top - r * 0.4f

        // Top face
        val sf = Path()
        val bx = w * 0.06f
        val by = 0.06f * h + top
        sf.moveTo(bx, by)
        val depth = 0.6f * r
        val lift = r * 0.35f
        val liftedTop = top - lift
        sf.lineTo(bx + depth, liftedTop)
        val rightX = 0.94f * w
        val rightBackX = depth + rightX
        sf.lineTo(rightBackX, liftedTop)
        sf.lineTo(rightX, by)
        sf.close()
        val baseC = this.color
        d.drawPath(sf, shade(0.45f, baseC))
        // Right side face
        val rf = Path()
        rf.moveTo(rightX, by)
        rf.lineTo(rightBackX, liftedTop)
        // The side face reuses the top face's back corner (rightBackX, liftedTop), so the two
        // faces meet without a gap.
        val bottom = top + bodyH
        rf.lineTo(rightBackX, bottom - lift)
        rf.lineTo(rightX, bottom)
        rf.close()
        d.drawPath(rf, shade(-0.35f, baseC))

        val origin = Offset(bx, top)
        val bodyW = w * 0.88f
        d.drawRoundRect(baseC, origin, Size(bodyW, bodyH), CornerRadius(12f, 12f))
        // The band shares the body's origin and corners, covers 45 percent of its height, and is
        // drawn after the body so it sits on top.
        d.drawRoundRect(shade(0.35f, baseC), Offset(bx, top), Size(bodyW, bodyH * 0.45f), CornerRadius(12f, 12f))

        val white = Color.White
        d.drawRoundRect(white.copy(alpha = 0.4f), Offset(0.14f * w, top + 5f), Size(w * 0.45f, 7f), CornerRadius(4f, 4f))
        val highlighted = this.highlighted
        val edgeC = if (highlighted) AppColors.HIGHLIGHT else shade(-0.55f, baseC)
        val edgeOrigin = Offset(bx, top)
        val edgeSize = Size(bodyW, bodyH)
        val corner = CornerRadius(12f, 12f)
        val stroke = Stroke(if (highlighted) 6f else 3.5f)
        // The outline is drawn after every fill, so no fill covers it. Highlighted blocks get
        // width 6 instead of 3.5.
        d.drawRoundRect(edgeC, edgeOrigin, edgeSize, corner, stroke)

        if (this.shadowed) {
            // Arrow marker on the front face
            val cx = 0.5f * w
            val cy = bodyH * 0.52f + top
            // For example, on 100 by 80, s is 24, so the tail sits 16.8 left of center, the stem
            // is 6.72 on each side, and the tip is 18 right.
            val s = Math.min(w, h) * 0.3f
            val arrow = Path()
            val tailX = cx - 0.7f * s
            val stem = s * 0.28f
            val stemTop = cy - stem
            arrow.moveTo(tailX, stemTop)
            val headX = 0.15f * s + cx
            arrow.lineTo(headX, stemTop)
            val head = 0.62f * s
            arrow.lineTo(headX, cy - head)
            arrow.lineTo(s * 0.75f + cx, cy)
            arrow.lineTo(headX, head + cy)
            val stemBottom = cy + stem
            arrow.lineTo(headX, stemBottom)
            arrow.lineTo(tailX, stemBottom)
            arrow.close()
            d.drawPath(arrow, white)
        }
    }
}
