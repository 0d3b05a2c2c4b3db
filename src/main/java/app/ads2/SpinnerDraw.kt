/*
 * Draws from one animated value read through state.value, and kind picks how it is used. Kind 0
 * passes the value to rotationZ on the received object. Kinds 1 to 6 pass the same value to both
 * scaleX and scaleY. Any other kind paints a ring on the received canvas. Each branch casts obj to the type it
 * needs, and the value is cast to Number at every read.
 */
package app.ads2

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import app.ui.theme.AppColors

/** Graphics-layer and canvas blocks driven by one animated value; [kind] picks the block. */
class SpinnerDraw(
    val state: State<*>,
    val kind: Int,
) : (Any) -> Unit {
    override operator fun invoke(obj: Any) {
        when (this.kind) {
            0 -> {
                val graphicsLayerScope = obj as GraphicsLayerScope
                // The value goes through Number.toFloat, so an Int or Double state works as well
                // as a Float.
                graphicsLayerScope.rotationZ = (this.state.value as Number).toFloat()
            }

            // Kinds 1 through 6 run the same two calls, so only the number the caller chose
            // differs.
            1 -> {
                val graphicsLayerScope2 = obj as GraphicsLayerScope
                graphicsLayerScope2.scaleX = (this.state.value as Number).toFloat()
                graphicsLayerScope2.scaleY = (this.state.value as Number).toFloat()
            }

            2 -> {
                val graphicsLayerScope3 = obj as GraphicsLayerScope
                graphicsLayerScope3.scaleX = (this.state.value as Number).toFloat()
                graphicsLayerScope3.scaleY = (this.state.value as Number).toFloat()
            }

            3 -> {
                val graphicsLayerScope4 = obj as GraphicsLayerScope
                graphicsLayerScope4.scaleX = (this.state.value as Number).toFloat()
                graphicsLayerScope4.scaleY = (this.state.value as Number).toFloat()
            }

            4 -> {
                val graphicsLayerScope5 = obj as GraphicsLayerScope
                graphicsLayerScope5.scaleX = (this.state.value as Number).toFloat()
                graphicsLayerScope5.scaleY = (this.state.value as Number).toFloat()
            }

            5 -> {
                val graphicsLayerScope6 = obj as GraphicsLayerScope
                graphicsLayerScope6.scaleX = (this.state.value as Number).toFloat()
                graphicsLayerScope6.scaleY = (this.state.value as Number).toFloat()
            }

            6 -> {
                val graphicsLayerScope7 = obj as GraphicsLayerScope
                graphicsLayerScope7.scaleX = (this.state.value as Number).toFloat()
                graphicsLayerScope7.scaleY = (this.state.value as Number).toFloat()
            }

            else -> {
                // Track ring, a counter-rotating glow arc, the accent arc and a knob at its end
                val canvas = obj as DrawScope
                // Every size below scales from this one dimension. With 100, the stroke is 4.5,
                // the inset is 2 + 2.25 = 4.25, the diameter is 91.5 and the radius is 45.75.
                val dimension = canvas.size.width
                val strokeWidth = dimension * 0.045f
                // Half the stroke is added to the inset so the whole stroke stays inside the 2%
                // margin.
                val inset = 0.02f * dimension + strokeWidth / 2.0f
                val diameter = dimension - 2 * inset
                val arcSize = Size(diameter, diameter)
                val topLeft = Offset(inset, inset)
                val half = dimension / 2.0f
                val center = Offset(half, half)
                val radius = diameter / 2.0f
                // The track is a full 360-degree sweep at 0.85 alpha, drawn first so the later
                // arcs paint over it.
                canvas.drawArc(AppColors.track.copy(alpha = 0.85f), 0.0f, 360.0f, false, topLeft, arcSize, style = Stroke(strokeWidth, cap = StrokeCap.Round))
                val glow = AppColors.glow
                val glowBrush = Brush.sweepGradient(listOf(glow.copy(alpha = 0.0f), glow, Color(0xFF9B5CFF)), center)
                // The same value feeds the glow. Negating
                // and halving it makes the glow's start move the other way at half the rate.
                val glowValue = -(this.state.value as Number).toFloat()
                canvas.drawArc(glowBrush, 0.5f * glowValue, 70.0f, false, topLeft, arcSize, 1.0f, Stroke(strokeWidth * 0.7f, cap = StrokeCap.Round))
                val accent = AppColors.accent
                val highlight = AppColors.highlight
                val accentBrush = Brush.sweepGradient(listOf(accent.copy(alpha = 0.0f), AppColors.accentSecondary, accent, highlight), center)
                canvas.drawArc(accentBrush, (this.state.value as Number).toFloat(), 120.0f, false, topLeft, arcSize, 1.0f, Stroke(strokeWidth, cap = StrokeCap.Round))
                // The knob sits at the accent arc's end, at value + 120 degrees. With value 30,
                // that is 150 degrees, an offset of about (-39.6, 22.9) from the center for radius
                // 45.75.
                val angle: Double = ((((this.state.value as Number).toFloat() + 120.0f) * 3.1415927f) / 180.0f).toDouble()
                val knobCenter = center + Offset(Math.cos(angle).toFloat() * radius, Math.sin(angle).toFloat() * radius)
                // Three dots at the knob shrink from 1.5 to 0.62 to 0.3 times the stroke width,
                // each drawn over the last.
                canvas.drawCircle(accent.copy(alpha = 0.3f), strokeWidth * 1.5f, knobCenter)
                canvas.drawCircle(highlight, strokeWidth * 0.62f, knobCenter)
                canvas.drawCircle(Color.White, strokeWidth * 0.3f, knobCenter)
            }
        }
    }
}
