/*
 * Animates fireworks and confetti frames from the float in progress, with the drawing picked by
 * kind. Kind 0 reads points as bursts paired with ray angles in radians; any other kind reads them
 * as BurstPiece values. Each burst begins at its startT and lasts about 0.28 of progress. Its
 * rays grow outward and fade out together, with sparks falling from every fifth ray. Confetti
 * pieces fly outward along their angle while a p² term pulls them back down.
 */
package app.ads2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.cos
import kotlin.math.sin

class SpinnerDrawer(
val progress: Animatable<Float, AnimationVector1D>,
val points: List<*>,
val kind: Int)
 : (DrawScope) -> Unit {
  public override fun invoke(receiver: DrawScope) {
    when (kind) {
    0 -> {
       val scope = receiver
       val f = progress.value
       for(elem in (points as List<Pair<FireworkBurst, List<Double>>>)) {
          val b = elem.first
          val rays = elem.second
          // A burst runs over 0.28 of progress from its startT; for example f = 0.5 and
          // startT = 0.36 give (0.14) / 0.28 = 0.5.
          val p = ((f - b.startT) / 0.28f).coerceIn(0.0f, 1.0f) // local progress
          if (p <= 0f) continue
          val centerX = scope.size.width * b.cx
          val centerY = scope.size.height * b.cy
          val rayLen = scope.size.minDimension * b.reach
          val masterAlpha = (1f - p).coerceIn(0f, 1f)
          for (r in rays) {
             // Each ray is drawn from 45% to 100% of its current length; rayLen 100 and p 0.5 draw
             // from 22.5 to 50.
             val len = rayLen * p
             val tail = len * 0.45f
             val dir = Offset(cos(r).toFloat(), sin(r).toFloat())
             val a = b.color.copy(alpha = masterAlpha)
             scope.drawLine(
                a,
                Offset(centerX, centerY) + dir * tail,
                Offset(centerX, centerY) + dir * len,
                3f, StrokeCap.Round)
          }
          // bright core
          scope.drawCircle(Color.White.copy(alpha = masterAlpha * (1f - p) * 0.9f), rayLen * 0.1f * (1f - p * 0.5f), Offset(centerX, centerY))
          // falling sparks on every fifth ray
          val step = 5
          var r0 = 0
          val last = rays.size - 1
          // The loop ends only when r0 equals lastStep, so indices 0, 5, 10 … up to lastStep are
          // visited; an empty ray list makes last -1 and a negative lastStep skips the loop.
          val lastStep = if (0 >= last) last else last - last % step
          if (lastStep >= 0) {
             while (true) {
                val r = rays[r0]
                // wave stays between 0.4 and 1.0, so sparks stop at uneven distances.
                val wave = sin(r).toFloat() * 0.3f + 0.7f
                val reach = rayLen * p * wave
                val tipX = cos(r).toFloat() * reach + centerX
                val tipY = scope.size.height * (p * p) * 0.1f + (sin(r).toFloat() * reach + centerY)
                scope.drawCircle(b.color.copy(alpha = masterAlpha * 0.8f), 3f, Offset(tipX, tipY))
                if (r0 == lastStep) break
                r0 += step
             }
          }
       }
    }
    else -> {
       val scope = receiver
       val cx = scope.size.width / 2f
       val cy = scope.size.height * 0.92f
       val p = progress.value
       // simple trajectory: burst outward + gravity pull down
       val spread = scope.size.minDimension * 0.75f
       for(piece in (points as List<BurstPiece>)) {
          val d = piece.speed * spread * p
          val angle = piece.angle.toDouble()
          val x = cos(angle).toFloat() * d + cx
          // Subtracting sin sends positive angles toward smaller y, while the p² term grows and
          // pulls pieces back; alpha 1 − p² fades them out as they fall.
          val y = scope.size.height * 0.55f * p * p + (cy - sin(angle).toFloat() * d)
          scope.drawRoundRect(
             piece.color.copy(alpha = (1f - p * p).coerceIn(0f, 1f)),
             Offset(x - piece.size / 2f, y - piece.size / 4f),
             Size(piece.size, piece.size / 2f),
             CornerRadius(2f, 2f))
       }
    }
    }
  }
}
