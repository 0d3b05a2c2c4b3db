/*
 * Draws one frame picked by kind, reading the float in progress on every call. Kinds 0 and 1 move
 * three stacked rings along arcs, each starting a little later than the one before. Kind 2 hands
 * that float to a layer. Any other kind paints a prize wheel, with the float as its rotation in
 * degrees. Positions are fractions of the draw size's width and height. Later
 * shapes cover earlier ones, so inner ring colours and the hub show on top.
 */
package app.ads2

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import app.ui.screens.wheelColors
import app.ui.screens.wheelValues
import app.ui.theme.AppColors
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

class RingAndClockDrawer(
val progress: Animatable<Float, AnimationVector1D>,
val kind: Int)
 : (Any?) -> Any? {
  public override fun invoke(receiver: Any?): Any? {
    when (kind) {
    0 -> {
       val scope = receiver as DrawScope
       for(i in 0 until 3) {
          val fl = progress.value * 1.3f
          // Speeding progress by 1.3 and delaying ring i by 0.15 lets the third ring, at 0.30
          // behind, still reach p = 1 when progress reaches 1 (1.3 − 0.30 = 1.0).
          val tf = fl - i * 0.15f // trail offset
          val p = tf.coerceIn(0f, 1f)
          if (p <= 0f) continue
          val x = scope.size.width * (0.32f + i * 0.18f)
          val h = scope.size.height * 0.9f - scope.size.height * sin(p * PI).toFloat() * 0.55f - scope.size.height * p * 0.1f
          // Rings fade only in the last 15%; p = 0.925 gives alpha 0.5.
          val a = if (p > 0.85f) (1f - p) / 0.15f else 1f
          val r = scope.size.width * 0.06f
          scope.drawCircle(AppColors.ringOuter.copy(alpha = a), r, Offset(x, h))
          scope.drawCircle(AppColors.ringMiddle.copy(alpha = a), r * 0.88f, Offset(x, h))
          scope.drawCircle(AppColors.ringInner.copy(alpha = a), r * 0.6f, Offset(x, h))
       }
    }
    1 -> {
       val scope = receiver as DrawScope
       for(i in 0 until 3) {
          val tsk = progress.value * 1.35f - i * 0.14f
          val p = tsk.coerceIn(0f, 1f)
          if (p <= 0f) continue
          val sx = scope.size.width * 0.5f
          val sy = scope.size.height * 0.62f
          val ex = scope.size.width * 0.88f
          val ey = scope.size.height * 0.05f
          val x = sx + (ex - sx) * p
          // The ring moves in a straight line from (0.5, 0.62) to (0.88, 0.05) in those fractions,
          // with an extra sin(pπ) lift of 0.07 that peaks mid-way; p = 0.94 gives alpha (0.06 /
          // 0.12) = 0.5.
          val y = sy + (ey - sy) * p - scope.size.height * sin(p * PI).toFloat() * 0.07f
          val a = if (p > 0.88f) (1f - p) / 0.12f else 1f
          val r = scope.size.width * 0.045f
          scope.drawCircle(AppColors.ringOuter.copy(alpha = a), r, Offset(x, y))
          scope.drawCircle(AppColors.ringMiddle.copy(alpha = a), r * 0.88f, Offset(x, y))
          scope.drawCircle(AppColors.ringInner.copy(alpha = a), r * 0.6f, Offset(x, y))
       }
    }
    2 -> {
       val layer = receiver as GraphicsLayerScope
       layer.rotationZ = progress.value
    }
    else -> {
       val scope = receiver as DrawScope
       val radius = scope.size.width / 2f
       val cx = Offset(radius, radius)
       scope.drawCircle(AppColors.ringOuter, radius, cx)
       scope.drawCircle(AppColors.ringMiddle, radius * 0.96f, cx)
       val n = wheelValues.size
       for (i in 0 until n) {
          // Pockets are 45° each from a −90° offset, so they cover a full turn only with eight
          // values; wheelColors must hold at least n entries.
          val start = progress.value + (i * 45f - 90f)
          // The arc's bounding box starts at 0.06·radius and spans 1.88·radius, so it is centred
          // on (radius, radius) and ends at 1.94·radius.
          scope.drawArc(
             wheelColors[i],
             start,
             45f,
             true,
             Offset(radius * 0.06f, radius * 0.06f),
             Size(radius * 1.88f, radius * 1.88f))
       }
       // divider lines between pockets
       for (i in 0 until n) {
          val ang = ((progress.value + (i * 45f - 90f)) * PI / 180f).toFloat()
          scope.drawLine(
             androidx.compose.ui.graphics.Color.White.copy(alpha = 0.7f),
             cx + Offset(cos(ang.toDouble()).toFloat() * radius * 0.08f, sin(ang.toDouble()).toFloat() * radius * 0.08f),
             cx + Offset(cos(ang.toDouble()).toFloat() * radius * 0.94f, sin(ang.toDouble()).toFloat() * radius * 0.94f),
             3f)
       }
       // dots around the rim
       for (i in 0 until 16) {
          // The sixteen rim dots use fixed angles and do not turn with progress.
          val ang = (i * 22.5f * PI / 180f).toFloat().toDouble()
          val tip = cx + Offset(cos(ang).toFloat() * radius * 0.9f, sin(ang).toFloat() * radius * 0.9f)
          scope.drawCircle(androidx.compose.ui.graphics.Color.White.copy(alpha = 0.9f), radius * 0.035f, tip)
       }
       val canvas: Canvas = scope.drawContext.canvas.nativeCanvas
       val text = Paint()
       text.color = Color.WHITE
       text.textSize = radius * 0.22f
       text.typeface = (Typeface.DEFAULT_BOLD)
       text.textAlign = Paint.Align.CENTER
       // soft shadow for shine
       text.setShadowLayer(radius * 0.02f, 0f, radius * 0.015f, Color.argb(140, 0, 0, 0))
       for (i in 0 until n) {
          val mid = i * 45f + 22.5f
          // Each label sits mid-pocket, 22.5° past its start, at 0.62 of the radius, and is
          // rotated by the same angle so it turns with the wheel.
          val ang = (progress.value + (mid - 90f)) * PI / 180f
          val nx = cos(ang).toFloat() * radius * 0.62f + cx.x
          val ny = sin(ang).toFloat() * radius * 0.62f + cx.y
          // save and restore keep one label's rotation from carrying over to the next label.
          canvas.save()
          canvas.rotate(progress.value + mid, nx, ny)
          canvas.drawText(wheelValues[i].toString(), nx, ny + radius * 0.07f, text)
          canvas.restore()
       }
       // center hub
       scope.drawCircle(AppColors.ringOuter, radius * 0.2f, cx)
       scope.drawCircle(AppColors.ringMiddle, radius * 0.17f, cx)
       scope.drawCircle(AppColors.ringInner, radius * 0.11f, cx)
    }
    }
    return Unit
  }
}
