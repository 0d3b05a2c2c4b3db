/*
 * Draws from one animated value read through state.getValue(), and kind picks how it is used. Kind
 * 0 passes the value to a on the received object. Kinds 1 to 6 pass the same value to both g and
 * h. Any other kind paints a ring on the received canvas. Each branch casts obj to the type it
 * needs, and the value is cast to Number at every read.
 */
package app.ads2

import I.b1_2
import app.ui.theme.AppColors

/** Graphics-layer and canvas blocks driven by one animated value; [kind] picks the block. */
class SpinnerDraw(
    val state: b1_2,
    val kind: Int,
) : u4.c_2 {
    override operator fun invoke(obj: Any): Any {
        when (this.kind) {
            0 -> {
                val graphicsLayerScope = obj as b0.P_2
                // The value goes through Number.toFloat, so an Int or Double state works as well
                // as a Float.
                graphicsLayerScope.a((this.state.getValue() as Number).toFloat())
                return h4.p_2.a
            }

            // Kinds 1 through 6 run the same two calls, so only the number the caller chose
            // differs.
            1 -> {
                val graphicsLayerScope2 = obj as b0.P_2
                graphicsLayerScope2.g((this.state.getValue() as Number).toFloat())
                graphicsLayerScope2.h((this.state.getValue() as Number).toFloat())
                return h4.p_2.a
            }

            2 -> {
                val graphicsLayerScope3 = obj as b0.P_2
                graphicsLayerScope3.g((this.state.getValue() as Number).toFloat())
                graphicsLayerScope3.h((this.state.getValue() as Number).toFloat())
                return h4.p_2.a
            }

            3 -> {
                val graphicsLayerScope4 = obj as b0.P_2
                graphicsLayerScope4.g((this.state.getValue() as Number).toFloat())
                graphicsLayerScope4.h((this.state.getValue() as Number).toFloat())
                return h4.p_2.a
            }

            4 -> {
                val graphicsLayerScope5 = obj as b0.P_2
                graphicsLayerScope5.g((this.state.getValue() as Number).toFloat())
                graphicsLayerScope5.h((this.state.getValue() as Number).toFloat())
                return h4.p_2.a
            }

            5 -> {
                val graphicsLayerScope6 = obj as b0.P_2
                graphicsLayerScope6.g((this.state.getValue() as Number).toFloat())
                graphicsLayerScope6.h((this.state.getValue() as Number).toFloat())
                return h4.p_2.a
            }

            6 -> {
                val graphicsLayerScope7 = obj as b0.P_2
                graphicsLayerScope7.g((this.state.getValue() as Number).toFloat())
                graphicsLayerScope7.h((this.state.getValue() as Number).toFloat())
                return h4.p_2.a
            }

            else -> {
                // Track ring, a counter-rotating glow arc, the accent arc and a knob at its end
                val canvas = obj as d0.d_2
                // Every size below scales from this one dimension. With 100, the stroke is 4.5,
                // the inset is 2 + 2.25 = 4.25, the diameter is 91.5 and the radius is 45.75.
                val dimension = androidx.datastore.preferences.protobuf.P_2.d(canvas, "\$this\$Canvas")
                val strokeWidth = dimension * 0.045f
                // Half the stroke is added to the inset so the whole stroke stays inside the 2%
                // margin.
                val inset = 0.02f * dimension + strokeWidth / 2.0f
                val diameter = dimension - 2 * inset
                val arcSize = Z4.b_2.e(diameter, diameter)
                val topLeft = w4.a_2.k(inset, inset)
                val half = dimension / 2.0f
                val center = w4.a_2.k(half, half)
                val radius = diameter / 2.0f
                // The track is a full 360-degree sweep at 0.85 alpha, drawn first so the later
                // arcs paint over it.
                d0.d_2.v(canvas, b0.u_2.b(0.85f, AppColors.track), 0.0f, 360.0f, false, topLeft, arcSize, d0.h_2(strokeWidth, 0.0f, 1, 0, null, 26), 832)
                val glow = AppColors.glow
                val glowBrush = b0.W_2(i4.n_2.q0(arrayOf(b0.u_2(b0.u_2.b(0.0f, glow)), b0.u_2(glow), b0.u_2(b0.N_2.d(4288371967L)))), center)
                // This branch also needs state to be an n.F_2, whose d feeds the glow. Negating
                // and halving it makes the glow's start move the other way at half the rate.
                val glowValue = -((this.state as n.F_2).d.getValue() as Number).toFloat()
                canvas.F(glowBrush, 0.5f * glowValue, 70.0f, topLeft, arcSize, 1.0f, d0.h_2(strokeWidth * 0.7f, 0.0f, 1, 0, null, 26), null, 3)
                val accent = AppColors.accent
                val highlight = AppColors.highlight
                val accentBrush = b0.W_2(i4.n_2.q0(arrayOf(b0.u_2(b0.u_2.b(0.0f, accent)), b0.u_2(AppColors.accentSecondary), b0.u_2(accent), b0.u_2(highlight))), center)
                canvas.F(accentBrush, (this.state.getValue() as Number).toFloat(), 120.0f, topLeft, arcSize, 1.0f, d0.h_2(strokeWidth, 0.0f, 1, 0, null, 26), null, 3)
                // The knob sits at the accent arc's end, at value + 120 degrees. With value 30,
                // that is 150 degrees, an offset of about (-39.6, 22.9) from the center for radius
                // 45.75.
                val angle: Double = ((((this.state.getValue() as Number).toFloat() + 120.0f) * 3.1415927f) / 180.0f).toDouble()
                val knobCenter = a0.c_2.h(center, w4.a_2.k(Math.cos(angle).toFloat() * radius, Math.sin(angle).toFloat() * radius))
                // Three dots at the knob shrink from 1.5 to 0.62 to 0.3 times the stroke width,
                // each drawn over the last.
                d0.d_2.x0(canvas, b0.u_2.b(0.3f, accent), strokeWidth * 1.5f, knobCenter, null, 120)
                d0.d_2.x0(canvas, highlight, strokeWidth * 0.62f, knobCenter, null, 120)
                d0.d_2.x0(canvas, b0.u_2.c, strokeWidth * 0.3f, knobCenter, null, 120)
                return h4.p_2.a
            }
        }
    }
}
