/*
 * Draws one frame picked by kind, reading the float in progress on every call. Kinds 0 and 1 move
 * three stacked rings along arcs, each starting a little later than the one before. Kind 2 hands
 * that float to a layer. Any other kind paints a prize wheel, with the float as its rotation in
 * degrees. Positions are fractions of what a0.f_2.d and a0.f_2.b return for scope.d(). Later
 * shapes cover earlier ones, so inner ring colours and the hub show on top.
 */
package app.ads2

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import app.ui.screens.LuckySpinScreen
import app.ui.theme.AppColors
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

class RingAndClockDrawer(
val progress: n.c_2,
val kind: Int)
 : (Any?) -> Any? {
  public override fun invoke(receiver: Any?): Any? {
    when (kind) {
    0 -> {
       val scope = receiver as d0.d_2
       for(i in 0 until 3) {
          val fl = (progress.d() as Number).toFloat() * 1.3f
          // Speeding progress by 1.3 and delaying ring i by 0.15 lets the third ring, at 0.30
          // behind, still reach p = 1 when progress reaches 1 (1.3 − 0.30 = 1.0).
          val tf = fl - i * 0.15f // trail offset
          val p = Z4.b_2.r(tf, 0f, 1f)
          if (p <= 0f) continue
          val x = a0.f_2.d(scope.d()) * (0.32f + i * 0.18f)
          val h = a0.f_2.b(scope.d()) * 0.9f - a0.f_2.b(scope.d()) * sin(p * PI).toFloat() * 0.55f - a0.f_2.b(scope.d()) * p * 0.1f
          // Rings fade only in the last 15%; p = 0.925 gives alpha 0.5.
          val a = if (p > 0.85f) (1f - p) / 0.15f else 1f
          val r = a0.f_2.d(scope.d()) * 0.06f
          d0.d_2.x0(scope, b0.u_2.b(a, AppColors.ringOuter), r, w4.a_2.k(x, h), null, 120)
          d0.d_2.x0(scope, b0.u_2.b(a, AppColors.ringMiddle), r * 0.88f, w4.a_2.k(x, h), null, 120)
          d0.d_2.x0(scope, b0.u_2.b(a, AppColors.ringInner), r * 0.6f, w4.a_2.k(x, h), null, 120)
       }
    }
    1 -> {
       val scope = receiver as d0.d_2
       for(i in 0 until 3) {
          val tsk = (progress.d() as Number).toFloat() * 1.35f - i * 0.14f
          val p = Z4.b_2.r(tsk, 0f, 1f)
          if (p <= 0f) continue
          val sx = a0.f_2.d(scope.d()) * 0.5f
          val sy = a0.f_2.b(scope.d()) * 0.62f
          val ex = a0.f_2.d(scope.d()) * 0.88f
          val ey = a0.f_2.b(scope.d()) * 0.05f
          val x = sx + (ex - sx) * p
          // The ring moves in a straight line from (0.5, 0.62) to (0.88, 0.05) in those fractions,
          // with an extra sin(pπ) lift of 0.07 that peaks mid-way; p = 0.94 gives alpha (0.06 /
          // 0.12) = 0.5.
          val y = sy + (ey - sy) * p - a0.f_2.b(scope.d()) * sin(p * PI).toFloat() * 0.07f
          val a = if (p > 0.88f) (1f - p) / 0.12f else 1f
          val r = a0.f_2.d(scope.d()) * 0.045f
          d0.d_2.x0(scope, b0.u_2.b(a, AppColors.ringOuter), r, w4.a_2.k(x, y), null, 120)
          d0.d_2.x0(scope, b0.u_2.b(a, AppColors.ringMiddle), r * 0.88f, w4.a_2.k(x, y), null, 120)
          d0.d_2.x0(scope, b0.u_2.b(a, AppColors.ringInner), r * 0.6f, w4.a_2.k(x, y), null, 120)
       }
    }
    2 -> {
       val layer = receiver as b0.P_2
       layer.a((progress.d() as Number).toFloat())
    }
    else -> {
       val scope = receiver as d0.d_2
       val radius = a0.f_2.d(scope.d()) / 2f
       val cx = w4.a_2.k(radius, radius)
       d0.d_2.x0(scope, AppColors.ringOuter, radius, cx, null, 120)
       d0.d_2.x0(scope, AppColors.ringMiddle, radius * 0.96f, cx, null, 120)
       val n = LuckySpinScreen.wheelValues.size
       for (i in 0 until n) {
          // Pockets are 45° each from a −90° offset, so they cover a full turn only with eight
          // values; wheelColors must hold at least n entries.
          val start = (progress.d() as Number).toFloat() + (i * 45f - 90f)
          // The arc's bounding box starts at 0.06·radius and spans 1.88·radius, so it is centred
          // on (radius, radius) and ends at 1.94·radius.
          d0.d_2.v(
             scope,
             (LuckySpinScreen.wheelColors[i] as b0.u_2).a,
             start,
             45f,
             true,
             w4.a_2.k(radius * 0.06f, radius * 0.06f),
             Z4.b_2.e(radius * 1.88f, radius * 1.88f),
             null, 960)
       }
       // divider lines between pockets
       for (i in 0 until n) {
          val ang = (((progress.d() as Number).toFloat() + (i * 45f - 90f)) * PI / 180f).toFloat()
          d0.d_2.c0(
             scope,
             b0.u_2.b(0.7f, b0.u_2.c),
             a0.c_2.h(cx, w4.a_2.k(cos(ang.toDouble()).toFloat() * radius * 0.08f, sin(ang.toDouble()).toFloat() * radius * 0.08f)),
             a0.c_2.h(cx, w4.a_2.k(cos(ang.toDouble()).toFloat() * radius * 0.94f, sin(ang.toDouble()).toFloat() * radius * 0.94f)),
             3f, 0, null, 496)
       }
       // dots around the rim
       for (i in 0 until 16) {
          // The sixteen rim dots use fixed angles and do not turn with progress.
          val ang = (i * 22.5f * PI / 180f).toFloat().toDouble()
          val tip = a0.c_2.h(cx, w4.a_2.k(cos(ang).toFloat() * radius * 0.9f, sin(ang).toFloat() * radius * 0.9f))
          d0.d_2.x0(scope, b0.u_2.b(0.9f, b0.u_2.c), radius * 0.035f, tip, null, 120)
       }
       val canvas: Canvas = b0.d_2.a(scope.f0().y())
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
          val ang = ((progress.d() as Number).toFloat() + (mid - 90f)) * PI / 180f
          val nx = cos(ang).toFloat() * radius * 0.62f + a0.c_2.d(cx)
          val ny = sin(ang).toFloat() * radius * 0.62f + a0.c_2.e(cx)
          // save and restore keep one label's rotation from carrying over to the next label.
          canvas.save()
          canvas.rotate((progress.d() as Number).toFloat() + mid, nx, ny)
          canvas.drawText((LuckySpinScreen.wheelValues[i] as Number).toInt().toString(), nx, ny + radius * 0.07f, text)
          canvas.restore()
       }
       // center hub
       d0.d_2.x0(scope, AppColors.ringOuter, radius * 0.2f, cx, null, 120)
       d0.d_2.x0(scope, AppColors.ringMiddle, radius * 0.17f, cx, null, 120)
       d0.d_2.x0(scope, AppColors.ringInner, radius * 0.11f, cx, null, 120)
    }
    }
    return Unit
  }
}
