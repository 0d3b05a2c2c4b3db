/*
 * Animates fireworks and confetti frames from the float in progress, with the drawing picked by
 * kind. Kind 0 reads points as bursts paired with ray angles in radians; any other kind reads them
 * as BurstPiece values. Each burst begins at its startTime and lasts about 0.28 of progress. Its
 * rays grow outward and fade out together, with sparks falling from every fifth ray. Confetti
 * pieces fly outward along their angle while a p² term pulls them back down.
 */
package app.ads2

import kotlin.math.cos
import kotlin.math.sin

class SpinnerDrawer(
val progress: n.c_2,
val points: List<*>,
val kind: Int)
 : (Any?) -> Any? {
  public override fun invoke(receiver: Any?): Any? {
    when (kind) {
    0 -> {
       val scope = receiver as d0.d_2
       val f = (progress.d() as Number).toFloat()
       for(elem in (points as List<Pair<FireworkBurst, List<Double>>>)) {
          val b = elem.first
          val rays = elem.second
          // A burst runs over 0.28 of progress from its startTime; for example f = 0.5 and
          // startTime = 0.36 give (0.14) / 0.28 = 0.5.
          val p = Z4.b_2.r((f - b.startTime) / 0.28f, 0.0f, 1.0f) // local progress
          if (p <= 0f) continue
          val centerX = a0.f_2.d(scope.d()) * b.centerX
          val centerY = a0.f_2.b(scope.d()) * b.centerY
          val rayLen = a0.f_2.c(scope.d()) * b.reach
          val masterAlpha = Z4.b_2.r(1f - p, 0f, 1f)
          for (r in rays) {
             // Each ray is drawn from 45% to 100% of its current length; rayLen 100 and p 0.5 draw
             // from 22.5 to 50.
             val len = rayLen * p
             val tail = len * 0.45f
             val dir = w4.a_2.k(cos(r).toFloat(), sin(r).toFloat())
             val a = b0.u_2.b(masterAlpha, b.color)
             d0.d_2.c0(
                scope,
                a,
                a0.c_2.h(w4.a_2.k(centerX, centerY), a0.c_2.i(tail, dir)),
                a0.c_2.h(w4.a_2.k(centerX, centerY), a0.c_2.i(len, dir)),
                3f, 1, null, 480)
          }
          // bright core
          d0.d_2.x0(scope, b0.u_2.b(masterAlpha * (1f - p) * 0.9f, b0.u_2.c), rayLen * 0.1f * (1f - p * 0.5f), w4.a_2.k(centerX, centerY), null, 120)
          // falling sparks on every fifth ray
          val step = 5
          var r0 = 0
          val last = rays.size - 1
          // The loop ends only when r0 equals lastStep, so indices 0, 5, 10 … up to lastStep are
          // visited; an empty ray list makes last -1 and a negative lastStep skips the loop.
          val lastStep = c2.e_2.u(0, last, step)
          if (lastStep >= 0) {
             while (true) {
                val r = rays[r0]
                // wave stays between 0.4 and 1.0, so sparks stop at uneven distances.
                val wave = sin(r).toFloat() * 0.3f + 0.7f
                val reach = rayLen * p * wave
                val tipX = cos(r).toFloat() * reach + centerX
                val tipY = a0.f_2.b(scope.d()) * (p * p) * 0.1f + (sin(r).toFloat() * reach + centerY)
                d0.d_2.x0(scope, b0.u_2.b(masterAlpha * 0.8f, b.color), 3f, w4.a_2.k(tipX, tipY), null, 120)
                if (r0 == lastStep) break
                r0 += step
             }
          }
       }
    }
    else -> {
       val scope = receiver as d0.d_2
       val cx = a0.f_2.d(scope.d()) / 2f
       val cy = a0.f_2.b(scope.d()) * 0.92f
       val p = (progress.d() as Number).toFloat()
       // simple trajectory: burst outward + gravity pull down
       val spread = a0.f_2.c(scope.d()) * 0.75f
       for(piece in (points as List<BurstPiece>)) {
          val d = piece.speed * spread * p
          val angle = piece.angle.toDouble()
          val x = cos(angle).toFloat() * d + cx
          // Subtracting sin sends positive angles toward smaller y, while the p² term grows and
          // pulls pieces back; alpha 1 − p² fades them out as they fall.
          val y = a0.f_2.b(scope.d()) * 0.55f * p * p + (cy - sin(angle).toFloat() * d)
          d0.d_2.G(
             scope,
             b0.u_2.b(Z4.b_2.r(1f - p * p, 0f, 1f), piece.color),
             w4.a_2.k(x - piece.size / 2f, y - piece.size / 4f),
             Z4.b_2.e(piece.size, piece.size / 2f),
             l0.c_2.i(2f, 2f),
             null, 240)
       }
    }
    }
    return Unit
  }
}
