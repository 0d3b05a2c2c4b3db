/*
 * Dispatches on caseIndex to one of many small lambda bodies behind a single invoke entry point,
 * so callers choose the behaviour by constructing ScreenLambda with a fixed number. The navigation
 * cases nest: case 5 registers "home" with another ScreenLambda (case 0) as its builder, and cases
 * 6 and 8 do the same with cases 7 and 9. The Canvas cases read the draw scope passed as p1 and
 * scale every coordinate from its width w, and sometimes its height h. They paint in order, so
 * later shapes cover earlier ones. Each case casts p1 to the type it expects and throws
 * ClassCastException on any other type.
 */
package app.ads3

import A1.L_2
import A1.P_2
import b0.N_2
import b0.u_2
import com.renlaro.app.data.IconPainter
import com.renlaro.app.data.TournamentWinner
import drawing.IconDrawing
import app.util.p_2
import i4.n_2
import m.B_2
import app.ui.theme.AppColors

/**
 * Lambda bodies picked by [caseIndex]: navigation option builders, screen transitions,
 * the tournament winner label and the Canvas icons.
 */
class ScreenLambda(@JvmField val caseIndex: Int) : u4.c_2 {
    /**
     * Cases 1 to 4 and 10 return a built value; every other case mutates its argument or draws,
     * then returns p_2.a.
     */
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> { val p = p1 as P_2; p.b = true; p_2.a }
        // Cases 1 and 3 pair B_2.c with B_2.a, and cases 2 and 4 pair B_2.d with B_2.b; within
        // each pair only the IconPainter argument differs.
        1 -> B_2.c(n.d_2.n(280, 0, null, 6), IconPainter(26)).a(B_2.a(n.d_2.n(280, 0, null, 6)))
        2 -> B_2.d(n.d_2.n(280, 0, null, 6), IconPainter(28)).a(B_2.b(n.d_2.n(280, 0, null, 6)))
        3 -> B_2.c(n.d_2.n(280, 0, null, 6), IconPainter(25)).a(B_2.a(n.d_2.n(280, 0, null, 6)))
        4 -> B_2.d(n.d_2.n(280, 0, null, 6), IconPainter(27)).a(B_2.b(n.d_2.n(280, 0, null, 6)))
        // Registers "home" with case 0 as its builder, then sets b and c on the outer object;
        // RouteNavigator uses this case for every non-zero mode.
        5 -> { val l = p1 as L_2; l.a("home", ScreenLambda(0)); l.b = true; l.c = true; p_2.a }
        // Cases 6 and 8 differ only in the route and in the nested builder, case 7 or case 9; both
        // of those set a rather than b.
        6 -> { val l = p1 as L_2; l.a("loading", ScreenLambda(7)); p_2.a }
        7 -> { val p = p1 as P_2; p.a = true; p_2.a }
        8 -> { val l = p1 as L_2; l.a("home", ScreenLambda(9)); p_2.a }
        9 -> { val p = p1 as P_2; p.a = true; p_2.a }
        // For example, rank 2, displayName "Player" and prize 50 give "#2 Player (+50)".
        10 -> { val w = p1 as TournamentWinner; "#${w.rank} ${w.displayName} (+${w.prize})" }
        11 -> { val d = p1 as d0.d_2
            // Vertical positions here scale by h, while cases 13 to 16 use w for both axes and so
            // assume a square canvas.
            val w = androidx.datastore.preferences.protobuf.P_2.d(d, "\$this\$Canvas"); val h = a0.f_2.b(d.d())
            val inset = 0.1f * w
            // With w = h = 100 the board starts at (10, 14) and is 80 by 80.
            d0.d_2.G(d, AppColors.clipboardFill, w4.a_2.k(inset, h * 0.14f), Z4.b_2.e(w * 0.8f, 0.8f * h), l0.c_2.i(inset, inset), null, 240)
            val tabCorner = w * 0.06f
            // The tab is 0.36w wide from 0.32w, so it is centred at 0.5w; it spans 0.02h to 0.18h
            // and overlaps the board's top edge.
            d0.d_2.G(d, u_2.c, w4.a_2.k(0.32f * w, 0.02f * h), Z4.b_2.e(w * 0.36f, 0.16f * h), l0.c_2.i(tabCorner, tabCorner), null, 240)
            for (i in 0 until 3) {
                val lineCorner = 0.035f * h
                d0.d_2.G(d, u_2.c, w4.a_2.k(0.24f * w, (i * 0.18f + 0.36f) * h), Z4.b_2.e(w * 0.52f, h * 0.07f), l0.c_2.i(lineCorner, lineCorner), null, 240)
            }
            p_2.a }
        12 -> { val d = p1 as d0.d_2
            val w = androidx.datastore.preferences.protobuf.P_2.d(d, "\$this\$Canvas"); val h = a0.f_2.b(d.d()); val stroke = w * 0.06f
            val top = h * 0.28f; val bodyWidth = 0.88f * w; val corner = 0.12f * w
            // The shade shares the body's origin and width but is only 0.3h tall, so it covers
            // just the top of the 0.62h body.
            d0.d_2.G(d, AppColors.accent, w4.a_2.k(stroke, top), Z4.b_2.e(bodyWidth, 0.62f * h), l0.c_2.i(corner, corner), null, 240)
            d0.d_2.G(d, AppColors.accentShade, w4.a_2.k(stroke, top), Z4.b_2.e(bodyWidth, h * 0.3f), l0.c_2.i(corner, corner), null, 240)
            val claspX = w * 0.72f; val claspY = h * 0.6f
            // A 0.09w circle and then a 0.05w circle at the same point leave a white ring around
            // the shade.
            d0.d_2.x0(d, u_2.c, 0.09f * w, w4.a_2.k(claspX, claspY), null, 120)
            d0.d_2.x0(d, AppColors.accentShade, w * 0.05f, w4.a_2.k(claspX, claspY), null, 120); p_2.a }
        13 -> { val d = p1 as d0.d_2
            // Radii shrink from 0.4w to 0.07w and the colours alternate, so each circle must be
            // drawn after the larger one that contains it.
            val w = androidx.datastore.preferences.protobuf.P_2.d(d, "\$this\$Canvas"); val center = w4.a_2.k(0.46f * w, 0.54f * w)
            d0.d_2.x0(d, u_2.c, w * 0.4f, center, null, 120)
            d0.d_2.x0(d, N_2.d(4294921549L), w * 0.32f, center, null, 120)
            d0.d_2.x0(d, u_2.c, w * 0.23f, center, null, 120)
            d0.d_2.x0(d, N_2.d(4294921549L), w * 0.15f, center, null, 120)
            d0.d_2.x0(d, AppColors.accent, w * 0.07f, center, null, 120)
            val star = w4.a_2.k(0.92f * w, 0.08f * w)
            d0.d_2.c0(d, N_2.d(4287322667L), star, center, w * 0.055f, 1, null, 480)
            val tl = N_2.h(); tl.f(a0.c_2.d(star), a0.c_2.e(star)); tl.e(0.78f * w, w * 0.06f); tl.e(0.84f * w, 0.2f * w); tl.c()
            d0.d_2.l(d, tl, AppColors.fletchingUpper, null, 60)
            val br = N_2.h(); br.f(a0.c_2.d(star), a0.c_2.e(star)); br.e(0.94f * w, 0.22f * w); br.e(0.8f * w, w * 0.16f); br.c()
            d0.d_2.l(d, br, AppColors.fletchingLower, null, 60); p_2.a }
        14 -> { val d = p1 as d0.d_2
            val w = androidx.datastore.preferences.protobuf.P_2.d(d, "\$this\$Canvas")
            val columnWidth = w * 0.3f; val columnTop = 0.22f * w
            val gradient = b0.L_2.e(n_2.q0(arrayOf(u_2(N_2.d(4290310604L)), u_2(N_2.d(4286502565L)))), 0.0f, 0.0f, 14)
            // columnHeight is 0.86w - 0.22w = 0.64w, and the three 0.3w columns at 0.05w, 0.35w
            // and 0.65w sit edge to edge; the middle one starts firstX higher, at 0.17w.
            val firstX = 0.05f * w; val columnHeight = 0.86f * w - columnTop; val corner = 0.04f * w
            d0.d_2.D(d, gradient, w4.a_2.k(firstX, columnTop), Z4.b_2.e(columnWidth, columnHeight), l0.c_2.i(corner, corner), null, 240)
            d0.d_2.D(d, b0.L_2.e(n_2.q0(arrayOf(u_2(N_2.d(4294964144L)), u_2(N_2.d(4294301550L)))), 0.0f, 0.0f, 14), w4.a_2.k(0.35f * w, columnTop - firstX), Z4.b_2.e(columnWidth, columnHeight), l0.c_2.i(corner, corner), null, 240)
            d0.d_2.D(d, b0.L_2.e(n_2.q0(arrayOf(u_2(N_2.d(4290765823L)), u_2(N_2.d(4286560496L)))), 0.0f, 0.0f, 14), w4.a_2.k(0.65f * w, columnTop), Z4.b_2.e(columnWidth, columnHeight), l0.c_2.i(corner, corner), null, 240)
            val orb = N_2.h(); val startX = w * 0.14f; val startY = w * 0.74f
            orb.f(startX, startY)
            val controlX = w * 0.34f; val midX = w * 0.52f
            orb.h(controlX, 0.44f * w, midX, w * 0.6f)
            val secondControlX = w * 0.66f; val endX = 0.78f * w
            orb.h(secondControlX, 0.72f * w, endX, 0.46f * w)
            val routeWidth = w * 0.045f
            d0.d_2.l(d, orb, N_2.d(4287322667L), d0.h_2(routeWidth, 0.0f, 1, 0, b0.L_2.b(floatArrayOf(0.07f * w, 0.06f * w)), 10), 52)
            d0.d_2.x0(d, N_2.d(4279740747L), routeWidth, w4.a_2.k(startX, startY), null, 120)
            // dome reuses controlX as its y value, and body2 starts at y = midX, so editing the
            // route's curve values also moves the pin; with w = 100 the pin starts at (78, 52).
            val dome = w4.a_2.k(endX, controlX)
            val body2 = N_2.h(); body2.f(a0.c_2.d(dome), midX)
            val pinMidY = 0.38f * w; val pinSideY = w * 0.28f
            body2.h(0.64f * w, pinMidY, secondControlX, pinSideY)
            val pinTopY = 0.16f * w
            // The four cubics climb the left side to the top point (0.78w, 0.16w), then come down
            // the right side back to the start.
            body2.h(0.68f * w, pinTopY, a0.c_2.d(dome), pinTopY); body2.h(0.88f * w, pinTopY, 0.9f * w, pinSideY); body2.h(0.92f * w, pinMidY, a0.c_2.d(dome), midX); body2.c()
            d0.d_2.C(d, body2, b0.L_2.e(n_2.q0(arrayOf(u_2(N_2.d(4294933114L)), u_2(N_2.d(4292222764L)))), 0.0f, 0.0f, 14), 0.0f, null, 60)
            d0.d_2.x0(d, u_2.c, w * 0.055f, w4.a_2.k(a0.c_2.d(dome), w * 0.29f), null, 120); p_2.a }
        15 -> { val d = p1 as d0.d_2
            val w = androidx.datastore.preferences.protobuf.P_2.d(d, "\$this\$Canvas"); val lit = N_2.d(4288371967L); val shad = N_2.d(4285152716L)
            val spots = arrayOf(h4.h_2(0.74f, 0.42f), h4.h_2(0.86f, 0.5f), h4.h_2(0.7f, 0.58f), h4.h_2(0.82f, 0.66f), h4.h_2(0.76f, 0.78f))
            for (spot in n_2.q0(spots) as List<h4.h_2>) {
                val x = (spot.a as Number).toFloat(); val y = (spot.b as Number).toFloat()
                // The gradient centre sits 0.03w up and to the left of each spot; with w = 100 the
                // first spot is a circle of radius 9.5 at (74, 42), shaded from (71, 39).
                d0.d_2.u(d, b0.L_2.d(n_2.q0(arrayOf(u_2(lit), u_2(shad))), w4.a_2.k((x - 0.03f) * w, (y - 0.03f) * w), 0.11f * w), 0.095f * w, w4.a_2.k(x * w, y * w)) }
            val leftColors = n_2.q0(arrayOf(u_2(N_2.d(4294952043L)), u_2(N_2.d(4294933018L))))
            val gradientX = 0.24f * w; val gradientY = w * 0.52f
            val leftBrush = b0.L_2.d(leftColors, w4.a_2.k(gradientX, gradientY), gradientX)
            val leftRadius = 0.2f * w; val leftX = w * 0.28f
            d0.d_2.u(d, leftBrush, leftRadius, w4.a_2.k(leftX, 0.6f * w))
            d0.d_2.H(d, N_2.d(4281262191L), w4.a_2.k(w * 0.3f, 0.34f * w), Z4.b_2.e(0.18f * w, 0.1f * w), null, 120)
            val rightColors = n_2.q0(arrayOf(u_2(N_2.d(4294937226L)), u_2(N_2.d(4292222764L))))
            val highlightY = 0.56f * w
            // leftX doubles as this gradient's radius, and gradientY and leftRadius later serve as
            // the position and width of the second oval, so the left shape's values shape both.
            d0.d_2.u(d, b0.L_2.d(rightColors, w4.a_2.k(0.44f * w, highlightY), leftX), 0.23f * w, w4.a_2.k(0.5f * w, 0.66f * w))
            val stemCorner = 0.02f * w
            d0.d_2.G(d, N_2.d(4287322667L), w4.a_2.k(0.485f * w, 0.36f * w), Z4.b_2.e(0.035f * w, 0.13f * w), l0.c_2.i(stemCorner, stemCorner), null, 240)
            d0.d_2.H(d, N_2.d(4281262191L), w4.a_2.k(gradientY, 0.33f * w), Z4.b_2.e(leftRadius, 0.11f * w), null, 120)
            d0.d_2.x0(d, u_2.b(0.55f, u_2.c), w * 0.055f, w4.a_2.k(w * 0.41f, highlightY), null, 120); p_2.a }
        16 -> { val d = p1 as d0.d_2
            val w = androidx.datastore.preferences.protobuf.P_2.d(d, "\$this\$Canvas"); val cy = 0.08f * w; val by = 0.68f * w
            // The two rays mirror each other about 0.5w: they start at x = 0.86w and 0.14w, end at
            // x = 0.3w and 0.7w, and take opposite signs in the last argument.
            IconDrawing.drawRay(d, w, w * 0.86f, cy, w * 0.3f, by, -1.0f)
            IconDrawing.drawRay(d, w, w * 0.14f, cy, w * 0.7f, by, 1.0f)
            val disc = u_2.b(0.85f, AppColors.hubGlow); val center = w4.a_2.k(w * 0.5f, 0.42f * w)
            d0.d_2.x0(d, disc, w * 0.06f, center, null, 120)
            d0.d_2.x0(d, u_2.c, w * 0.03f, center, null, 120); p_2.a }
        else -> { val d = p1 as d0.d_2
            val w = androidx.datastore.preferences.protobuf.P_2.d(d, "\$this\$Canvas"); val h = a0.f_2.b(d.d())
            val wave = N_2.h(); val tipX = 0.5f * w
            // The triangle points down, with its tip at (0.5w, h) and its top edge along y = 0.
            wave.f(tipX, h); wave.e(0.0f, 0.0f); wave.e(w, 0.0f); wave.c()
            d0.d_2.l(d, wave, N_2.d(4294916912L), null, 60)
            // The same path is painted twice, first filled and then outlined, and the outline
            // width 3.0f does not scale with w.
            d0.d_2.l(d, wave, u_2.c, d0.h_2(3.0f, 0.0f, 0, 0, null, 30), 52)
            d0.d_2.x0(d, u_2.c, w * 0.14f, w4.a_2.k(tipX, h * 0.22f), null, 120); p_2.a }
    }
}
