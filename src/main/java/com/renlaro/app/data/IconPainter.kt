/*
 * Maps one integer, fixed at construction, to one behaviour that invoke runs on its single
 * argument. Most variants draw a scalable icon, while others derive an updated PlayerProfile, read
 * a field, divide an Int by four or set a flag. Every branch first casts the argument to the type
 * it expects, so a caller must pair each variant with the matching argument type or the cast
 * throws. Drawing branches express every coordinate as a fraction of the canvas measures they
 * read, so the same shape works at any size. The larger drawing branches live in private helpers
 * that invoke calls by number, and variant 24 creates a variant 29 instance, which lands in the
 * else branch.
 */
package com.renlaro.app.data

import androidx.datastore.preferences.protobuf.P_2

import b0.L_2
import b0.N_2
import b0.W_2
import b0.u_2

import d0.d_2
import d0.h_2

import app.util.p_2

import i4.n_2

import app.ui.util.d0_2

import kotlin.math.cos
import kotlin.math.sin

/**
 * Single-argument callbacks picked by [variant]: canvas icon painters, profile updates,
 * navigation options and quarter offsets.
 */
class IconPainter(@JvmField val variant: Int) : u4.c_2<Any?, Any?> {

    /**
     * All sizes derive from m. With m = 100, s is 20, mid is 50, miss is 10 and mbo is 80, so the
     * box shared by the four calls runs from 10 to 90 on both axes, leaving an inset of half of s
     * on every side.
     */
    private fun drawArcIcon(arg: Any?): Any? {
        val d = arg as d_2
        val m = P_2.d(d, "\$this\$Canvas")
        val s = m * 0.20f
        val mid = m / 2f
        val mc = w4.a_2.k(mid, mid)
        val skyColor = N_2.d(4282549748L)
        val miss = s / 2
        val mbo = m - s
        // The angle pairs of the four calls chain end to start: -90 + 105 = 15, 15 + 105 = 120,
        // 120 + 100 = 220, and the last call runs from 220 to 320.
        d_2.v(d, skyColor, -90f, 105f, false, w4.a_2.k(miss, miss), Z4.b_2.e(mbo, mbo), h_2(s, 0f, 0, 0, null, 26), 832)
        val front = N_2.d(4293542709L)
        val back = N_2.d(4294687749L)
        val swp = N_2.d(4281641043L)
        d_2.v(d, front, 15f, 105f, false, w4.a_2.k(miss, miss), Z4.b_2.e(mbo, mbo), h_2(s, 0f, 0, 0, null, 26), 832)
        d_2.v(d, back, 120f, 100f, false, w4.a_2.k(miss, miss), Z4.b_2.e(mbo, mbo), h_2(s, 0f, 0, 0, null, 26), 832)
        d_2.v(d, swp, 220f, 100f, false, w4.a_2.k(miss, miss), Z4.b_2.e(mbo, mbo), h_2(s, 0f, 0, 0, null, 26), 832)
        // With m = 100 this bar sits at x 50 and y 40, which is mc's second coordinate minus miss.
        // It measures 43 by 20, because its width is mid minus 0.35 of s and its height is s.
        d_2.G(d, N_2.d(4282549748L), w4.a_2.k(a0.c_2.d(mc), a0.c_2.e(mc) - miss), Z4.b_2.e(mid - s * 0.35f, s), l0.c_2.i(miss, miss), null, 240)
        return p_2.a
    }

    /**
     * Horizontal positions scale with s and vertical ones with border, so the drawing stretches if
     * the two measures differ. The shape is mirror-symmetric about x = 0.5s: the two side calls
     * start at x 0.02s and 0.72s with width 0.26s, so they end at 0.28s and 0.98s.
     */
    private fun drawHomeIcon(arg: Any?): Any? {
        val d_ = arg as d_2
        val s = P_2.d(d_, "\$this\$Canvas")
        val border = a0.f_2.b(d_.d())
        val coastBorderColour = p2.a_2.n
        val widestGap = border * 0.16f
        val arcInset = s * 0.02f
        val arcLeftX = s * 0.26f
        val bodyTop = border * 0.34f
        val coastThickness = s * 0.07f
        d_2.v(d_, coastBorderColour, 90f, 180f, false, w4.a_2.k(arcInset, widestGap), Z4.b_2.e(arcLeftX, bodyTop), h_2(coastThickness, 0f, 1, 0, null, 26), 832)
        d_2.v(d_, coastBorderColour, 270f, 180f, false, w4.a_2.k(s * 0.72f, widestGap), Z4.b_2.e(arcLeftX, bodyTop), h_2(coastThickness, 0f, 1, 0, null, 26), 832)
        // The outline runs from (0.18s, 0.08border) straight across to (0.82s, 0.08border). It
        // then passes through two four-value segments to (0.5s, 0.52border) and back to the start,
        // with control x values 0.80s and 0.20s mirrored about the centre.
        val outline = N_2.h()
        val leftCaptionX = s * 0.18f
        val captionTopY = border * 0.08f
        outline.f(leftCaptionX, captionTopY)
        outline.e(s * 0.82f, captionTopY)
        val rawBaseY = border * 0.46f
        val centreX = s * 0.5f
        val bowBottomY = border * 0.52f
        outline.i(s * 0.80f, rawBaseY, centreX, bowBottomY)
        outline.i(s * 0.20f, rawBaseY, leftCaptionX, captionTopY)
        outline.c()
        val bodyColour = p2.a_2.k
        // The same closed outline is issued twice, first with null and then with borderWidth, so
        // the second call comes after and over the first.
        d_2.l(d_, outline, bodyColour, null, 60)
        val thickness = s * 0.03f
        val borderWidth = h_2(thickness, 0f, 0, 0, null, 30)
        d_2.l(d_, outline, coastBorderColour, borderWidth, 52)
        val porthXx = border * 0.28f
        val fingerTipWidth = s * 0.13f
        val eyeTipHeight = s * 0.06f
        d_2.l(d_, d0_2.k1(centreX, porthXx, fingerTipWidth, eyeTipHeight), coastBorderColour, null, 60)
        val bowBottomX = s * 0.45f
        val aftTeardropMaxWidth = s * 0.1f
        val aftTeardropMaxHeight = border * 0.18f
        val bridgeSize = Z4.b_2.e(aftTeardropMaxWidth, aftTeardropMaxHeight)
        // Each of these three pieces is centred on x = 0.5s, because 0.45s + 0.1s / 2, 0.28s +
        // 0.44s / 2 and 0.22s + 0.56s / 2 all equal 0.5s.
        d_2.G(d_, bodyColour, w4.a_2.k(bowBottomX, bowBottomY), bridgeSize, 0L, null, 248)
        val centreTopX = s * 0.28f
        val centreTopY = border * 0.7f
        val bridgeMaxHeight = border * 0.1f
        d_2.G(d_, coastBorderColour, w4.a_2.k(centreTopX, centreTopY), Z4.b_2.e(s * 0.44f, bridgeMaxHeight), l0.c_2.i(thickness, thickness), null, 240)
        val aftBottomXTeardrop = s * 0.22f
        val hullBottomYBelow = border * 0.8f
        val bowTopXTeardrop = s * 0.56f
        d_2.G(d_, bodyColour, w4.a_2.k(aftBottomXTeardrop, hullBottomYBelow), Z4.b_2.e(bowTopXTeardrop, bridgeMaxHeight), l0.c_2.i(thickness, thickness), null, 240)
        return p_2.a
    }

    /**
     * The first call's box starts at (0.16s, 0.18s) and is 0.68s square, so its centre is (0.5s,
     * 0.52s), the same point stored in organ. The closed three-point path that follows runs from
     * (0.06s, 0.30s) to (0.34s, 0.16s) to (0.30s, 0.46s).
     */
    private fun drawBadgeIcon(arg: Any?): Any? {
        val d_ = arg as d_2
        val s = P_2.d(d_, "\$this\$Canvas")
        val s8 = s * 0.16f
        val white = u_2.c
        val sheen = arrayOf(u_2(white), u_2(N_2.d(4290765823L)), u_2(white))
        val blueCircle = n_2.q0(sheen)
        val organ = w4.a_2.k(0.5f * s, 0.52f * s)
        d_.F(W_2(blueCircle, organ), -160f, 290f, w4.a_2.k(s8, s * 0.18f), Z4.b_2.e(s * 0.68f, s * 0.68f), 1f, h_2(s8, 0f, 1, 0, null, 26), null, 3)
        val mark = N_2.h()
        val markTip = s * 0.30f
        mark.f(s * 0.06f, markTip)
        mark.e(s * 0.34f, s8)
        mark.e(markTip, s * 0.46f)
        mark.c()
        d_2.l(d_, mark, white, null, 60)
        return p_2.a
    }

    /**
     * Mixes fixed lengths, which do not change with canvas size, with fractions of h. The right
     * path mirrors the left by subtracting each x from w. Since 31.2 is twice 15.6, the strip and
     * both lines span x from 15.6 to w - 15.6. With w = 200 that is 15.6 to 184.4, a width of
     * 168.8, and a canvas narrower than 31.2 gives a negative strip width.
     */
    private fun drawChevronIcon(arg: Any?): Any? {
        val d_ = arg as d_2
        val w = P_2.d(d_, "\$this\$Canvas")
        val h = a0.f_2.b(d_.d())
        val left = N_2.h()
        val notchYEr = h * 0.28f
        left.f(26.0f, notchYEr)
        left.e(44.2f, notchYEr)
        left.e(23.4f, h)
        val bottomY = h * 0.62f
        left.e(0f, bottomY)
        left.c()
        val right = N_2.h()
        right.f(w - 26.0f, notchYEr)
        right.e(w - 44.2f, notchYEr)
        right.e(w - 23.4f, h)
        right.e(w, bottomY)
        right.c()
        val mirrorColour = p2.a_2.t
        d_2.l(d_, left, mirrorColour, null, 60)
        d_2.l(d_, right, mirrorColour, null, 60)
        val leftStripGradient = p2.a_2.s
        val gradientColours = arrayOf(u_2(leftStripGradient), u_2(mirrorColour))
        val strip = L_2.e(n_2.q0(gradientColours), 0f, 0f, 14)
        val stripBottom = h * 0.78f
        d_2.D(d_, strip, w4.a_2.k(15.6f, 0f), Z4.b_2.e(w - 31.2f, stripBottom), l0.c_2.i(8.0f, 8.0f), null, 240)
        val lineColour = p2.a_2.k
        val rightX = w - 15.6f
        d_2.c0(d_, lineColour, w4.a_2.k(15.6f, 2.0f), w4.a_2.k(rightX, 2.0f), 3.0f, 0, null, 496)
        // The lower line sits 2 above the strip's bottom, matching the upper line at y 2 inside
        // the strip's top at 0.
        val lowerLineY = stripBottom - 2.0f
        d_2.c0(d_, lineColour, w4.a_2.k(15.6f, lowerLineY), w4.a_2.k(rightX, lowerLineY), 3.0f, 0, null, 496)
        return p_2.a
    }

    /**
     * Both coordinates of the centre are half the width, so on a canvas that is not square the
     * centre's y still equals half the width. The three concentric calls use radii size, 0.88size
     * and 0.62size.
     */
    private fun drawFaceIcon(arg: Any?): Any? {
        val d_ = arg as d_2
        val size = a0.f_2.d(d_.d()) / 2f
        val faceOffset = w4.a_2.k(size, size)
        d_2.x0(d_, p2.a_2.n, size, faceOffset, null, 120)
        d_2.x0(d_, p2.a_2.k, size * 0.88f, faceOffset, null, 120)
        val eyeColour = p2.a_2.l
        val innerRadius = size * 0.62f
        d_2.x0(d_, eyeColour, innerRadius, faceOffset, null, 120)
        val tapeThickness = size * 0.16f
        val tapeXShift = size * 0.3f
        // Draws three bars centred at x offsets -0.3, 0 and +0.3 of size. Each is shifted back by
        // halfTape so it straddles its centre. With size = 50 the centres are 35, 50 and 65, each
        // bar is 8 wide, the tops are at 31 and the height is 31.
        for (i in -1..1) {
            val tape = p2.a_2.n
            val rawTapeX = i * tapeXShift + a0.c_2.d(faceOffset)
            val halfTape = tapeThickness / 2
            d_2.G(d_, tape, w4.a_2.k(rawTapeX - halfTape, a0.c_2.e(faceOffset) - 0.38f * size), Z4.b_2.e(tapeThickness, innerRadius), l0.c_2.i(halfTape, halfTape), null, 240)
        }
        val mouthColour = p2.a_2.n
        // Both later bars start at centre x minus 0.55size and are 1.1size wide, so they are
        // centred horizontally. One sits at centre y plus 0.32size, the other at centre y minus
        // 0.52size.
        val barInset = size * 0.55f
        val surface = w4.a_2.k(a0.c_2.d(faceOffset) - barInset, 0.32f * size + a0.c_2.e(faceOffset))
        val barWidth = size * 1.1f
        val captionSize = Z4.b_2.e(barWidth, tapeThickness)
        val captionCorner = 0.08f * size
        d_2.G(d_, mouthColour, surface, captionSize, l0.c_2.i(captionCorner, captionCorner), null, 240)
        val mouth = w4.a_2.k(a0.c_2.d(faceOffset) - barInset, a0.c_2.e(faceOffset) - 0.52f * size)
        val weaponSize = Z4.b_2.e(barWidth, 0.14f * size)
        val mouthCorner = size * 0.07f
        d_2.G(d_, mouthColour, mouth, weaponSize, l0.c_2.i(mouthCorner, mouthCorner), null, 240)
        return p_2.a
    }

    /**
     * Unlike drawFaceIcon, the centre c takes half the width and half the height separately, while
     * r comes from a third measure halved. The three calls at c use radii 0.92r, 0.92r and 0.72r;
     * the last two also pass widths of 0.07r and 0.035r. Three marks on the vertical axis follow.
     */
    private fun drawCharacterIcon(arg: Any?): Any? {
        val d_ = arg as d_2
        val c = w4.a_2.k(a0.f_2.d(d_.d()) / 2f, a0.f_2.b(d_.d()) / 2f)
        val r = a0.f_2.c(d_.d()) / 2f
        val chestImpacted = u_2.b(0.45f, p2.a_2.f)
        val outerRadius = r * 0.92f
        d_2.x0(d_, chestImpacted, outerRadius, c, null, 120)
        val chestLight = p2.a_2.k
        d_2.x0(d_, chestLight, outerRadius, c, h_2(r * 0.07f, 0f, 0, 0, null, 30), 104)
        d_2.x0(d_, u_2.b(0.35f, chestLight), r * 0.72f, c, h_2(r * 0.035f, 0f, 0, 0, null, 30), 104)
        val notch = a0.c_2.e(c) - 0.38f * r
        val top = 0.18f * r + a0.c_2.e(c)
        val bowColour = p2.a_2.l
        val eyeWasBoardW = w4.a_2.k(a0.c_2.d(c), notch)
        val eyeWasBoardH = w4.a_2.k(a0.c_2.d(c), top)
        val middleEyeYCentreRaw = r * 0.13f
        d_2.c0(d_, bowColour, eyeWasBoardW, eyeWasBoardH, middleEyeYCentreRaw, 1, null, 480)
        // The path is never closed. It runs from 0.3r left of centre at cy - 0.02r, to (cx, cy +
        // 0.34r), and back to the mirrored point 0.3r to the right.
        val bowPath = N_2.h()
        val valleyWidth = 0.3f * r
        val peakCurveWidth = 0.02f * r
        bowPath.f(a0.c_2.d(c) - valleyWidth, a0.c_2.e(c) - peakCurveWidth)
        val smileHalfWidth = r * 0.34f
        bowPath.e(a0.c_2.d(c), a0.c_2.e(c) + smileHalfWidth)
        bowPath.e(a0.c_2.d(c) + valleyWidth, a0.c_2.e(c) - peakCurveWidth)
        d_2.l(d_, bowPath, bowColour, h_2(middleEyeYCentreRaw, 0f, 1, 0, null, 26), 52)
        // The last segment spans cx - 0.34r to cx + 0.34r at cy + 0.48r, reusing smileHalfWidth so
        // its reach matches the path's vertical drop above.
        val x1 = a0.c_2.d(c) - smileHalfWidth
        val smileDrop = 0.48f * r
        d_2.c0(d_, bowColour, w4.a_2.k(x1, a0.c_2.e(c) + smileDrop), w4.a_2.k(a0.c_2.d(c) + smileHalfWidth, a0.c_2.e(c) + smileDrop), r * 0.11f, 1, null, 480)
        return p_2.a
    }

    /**
     * The route's value is a variant 29 instance. invoke sends that variant to its else branch,
     * which casts its argument to A1.P_2 and sets field a to true.
     */
    private fun registerHomeRoute(arg: Any?): Any? {
        val builder = arg as A1.L_2
        builder.a("home", IconPainter(29))
        return p_2.a
    }

    /**
     * The unary minus applies before the division, and Int division truncates toward zero, so 10
     * gives -2 and -10 gives 2. Int.MIN_VALUE negates to itself and gives -536870912.
     */
    private fun negatedQuarter(arg: Any?): Any? = -(arg as Int) / 4

    /**
     * Truncates toward zero, so 7 gives 1 and -7 gives -1. A null or non-Int argument makes the
     * cast throw.
     */
    private fun quarter(arg: Any?): Any? = (arg as Int) / 4

    /**
     * Same arithmetic as quarter, reached through variant 27.
     */
    private fun quarterInt(arg: Any?): Any? = (arg as Int) / 4

    /**
     * Same arithmetic as negatedQuarter, reached through variant 28.
     */
    private fun negatedQuarterInt(arg: Any?): Any? = -(arg as Int) / 4

    /**
     * Dispatches on variant, which never changes after construction. Any value outside 0 to 28,
     * including 29 and negatives, falls to the else branch. Branches 0, 1, 3, 4, 5 and 25 to 28
     * return a computed value; all others return p_2.a.
     */
    override fun invoke(arg: Any?): Any? = when (variant) {
        0 -> (arg as Byte).toHex()
        1 -> (arg as InviteMilestone).level
        2 -> {
            // The cast only checks that the argument is a Boolean; its value is ignored, and a
            // null or other type throws.
            arg as Boolean
            p_2.a
        }
        // Returns the result of copy with lastActiveAt set to System.currentTimeMillis(), the
        // current epoch time in milliseconds.
        3 -> (arg as PlayerProfile).copy(lastActiveAt = System.currentTimeMillis())
        // pktDateString() is evaluated on every call, so each invocation passes the date at that
        // moment alongside the state.
        4 -> recordMissionAdWatch(arg as DailyMissionState, pktDateString())
        // Reads withdrawalsTotal from the same profile and passes it plus one to copy, so each
        // call adds exactly one.
        5 -> (arg as PlayerProfile).let { profile -> profile.copy(withdrawalsTotal = profile.withdrawalsTotal + 1) }
        // Every length is a fraction of s. The ticket body starts at (0.03s, 0.26s) and is 0.94s
        // by 0.48s, so it spans y from 0.26s to 0.74s. It is centred on 0.5s, the y of both
        // notches, which sit on its left and right edges at x 0.03s and 0.97s.
        6 -> {
            val scope = arg as d_2
            val s = P_2.d(scope, "\$this\$Canvas")
            val padding = 0.03f * s
            val amberSize = 0.26f * s
            val shellWidth = 0.94f * s
            val shellHeight = 0.48f * s
            val pillSize = 0.09f * s
            val pill = l0.c_2.i(pillSize, pillSize)
            // Shared by the rotated ticket and the sparkle drawn after it.
            val dashGap = s * 0.04f
            val innerInset = 0.13f * s
            val white = u_2.c
            val pivot = scope.p0()
            val drawContext = scope.f0()
            // previousSize is read and y().g() is called before the try, so the finally block's
            // y().q() and X(previousSize) always pair with them, even when a call inside throws.
            val previousSize = drawContext.G()
            drawContext.y().g()
            // The ticket is drawn rotated by -8 degrees around the center; the transform is undone in finally.
            try {
                (drawContext.b as Z2.f_2).r(-8.0f, pivot)
                val shadowShift = 0.045f * s
                // This piece has the same shape as the body, moved 0.045s further along y, and is
                // issued before the body.
                d_2.G(scope, u_2.b(0.45f, N_2.d(4279042593L)), w4.a_2.k(padding, amberSize + shadowShift), Z4.b_2.e(shellWidth, shellHeight), pill, null, 240)
                val amberColours = arrayOf(u_2(N_2.d(4294959234L)), u_2(N_2.d(4294951175L)), u_2(N_2.d(4294938368L)))
                d_2.D(scope, L_2.e(n_2.q0(amberColours), 0.0f, 0.0f, 14), w4.a_2.k(padding, amberSize), Z4.b_2.e(shellWidth, shellHeight), pill, null, 240)
                val shine = L_2.e(n_2.q0(arrayOf(u_2(u_2.b(0.55f, white)), u_2(u_2.b(0.0f, white)))), 0.0f, 0.0f, 14)
                val shineCorner = s * 0.07f
                // The shine is inset 0.04s on each side, so its width is 0.94s - 0.08s. It starts
                // 0.03s inside the body's top and covers 0.45 of the body's height.
                d_2.D(scope, shine, w4.a_2.k(padding + dashGap, amberSize + padding), Z4.b_2.e(shellWidth - 0.08f * s, 0.45f * shellHeight), l0.c_2.i(shineCorner, shineCorner), null, 240)
                d_2.G(scope, N_2.d(4290283019L), w4.a_2.k(padding, amberSize), Z4.b_2.e(shellWidth, shellHeight), pill, h_2(s * 0.035f, 0.0f, 0, 0, null, 30), 224)
                val borderInset = 0.065f * s
                val dashCorner = 0.05f * s
                // The inner border is inset 0.065s on every side, because the 0.13s removed from
                // each dimension is twice the offset. dashCorner and dashGap also form the float
                // array passed to L_2.b.
                d_2.G(scope, u_2.b(0.65f, white), w4.a_2.k(padding + borderInset, borderInset + amberSize), Z4.b_2.e(shellWidth - innerInset, shellHeight - innerInset), l0.c_2.i(dashCorner, dashCorner), h_2(s * 0.022f, 0.0f, 0, 0, L_2.b(floatArrayOf(dashCorner, dashGap)), 14), 224)
                val perforationX = 0.71f * s
                // The vertical mark at x 0.71s stops 0.05s short of both the top and the bottom of
                // the body.
                d_2.c0(scope, u_2.b(0.75f, N_2.d(4287458816L)), w4.a_2.k(perforationX, amberSize + dashCorner), w4.a_2.k(perforationX, amberSize + shellHeight - dashCorner), s * 0.028f, 1, L_2.b(floatArrayOf(shadowShift, dashGap)), 448)
                val midY = s * 0.5f
                val starCenter = w4.a_2.k(0.37f * s, midY)
                val star = N_2.h()
                // Builds a ten-point star around (0.37s, 0.5s). Even points use radius 0.165s and
                // odd ones 0.07s, from shineCorner. The angle steps by π/5 (36°) from -π/2, so
                // point 0 lies at (0.37s, 0.5s - 0.165s).
                for (i in 0 until 10) {
                    val radius = if (i % 2 == 0) 0.165f * s else shineCorner
                    val angle = i * 3.141592653589793 / 5 + -1.5707963267948966
                    val x = a0.c_2.d(starCenter) + (radius.toDouble() * cos(angle)).toFloat()
                    val y = a0.c_2.e(starCenter) + (radius.toDouble() * sin(angle)).toFloat()
                    if (i == 0) star.f(x, y) else star.e(x, y)
                }
                star.c()
                d_2.l(scope, star, white, null, 60)
                // The star path is issued a second time, now with an h_2 width of 0.02s.
                d_2.l(scope, star, N_2.d(4290283019L), h_2(s * 0.02f, 0.0f, 0, 0, null, 30), 52)
                val dotRadius = 0.048f * s
                val dotX = 0.845f * s
                // The two dots share x 0.845s and sit at y 0.42s and 0.58s, symmetric about the
                // body's middle at 0.5s.
                d_2.x0(scope, N_2.d(4286259106L), dotRadius, w4.a_2.k(dotX, s * 0.42f), null, 120)
                d_2.x0(scope, white, dotRadius, w4.a_2.k(dotX, 0.58f * s), null, 120)
                val notchColour = p2.a_2.i
                val notchRadius = 0.085f * s
                d_2.x0(scope, notchColour, notchRadius, w4.a_2.k(padding, midY), null, 120)
                d_2.x0(scope, notchColour, notchRadius, w4.a_2.k(padding + shellWidth, midY), null, 120)
            } finally {
                drawContext.y().q()
                drawContext.X(previousSize)
            }
            // Issued after the finally block, so this eight-point path lies outside the rotation.
            // Its points are symmetric about x 0.9s, spanning 0.81s to 0.99s, and about y 0.16s,
            // spanning 0.04s to 0.28s. It reuses dashGap and innerInset as its top and upper-side
            // y values.
            val trumpetCard = N_2.h()
            val sparkleX = 0.9f * s
            trumpetCard.f(sparkleX, dashGap)
            val sparkleRight = 0.935f * s
            trumpetCard.e(sparkleRight, innerInset)
            val sparkleMidY = 0.16f * s
            trumpetCard.e(0.99f * s, sparkleMidY)
            val sparkleLowY = 0.19f * s
            trumpetCard.e(sparkleRight, sparkleLowY)
            trumpetCard.e(sparkleX, 0.28f * s)
            val sparkleLeft = 0.865f * s
            trumpetCard.e(sparkleLeft, sparkleLowY)
            trumpetCard.e(s * 0.81f, sparkleMidY)
            trumpetCard.e(sparkleLeft, innerInset)
            trumpetCard.c()
            d_2.l(scope, trumpetCard, u_2.b(0.95f, white), null, 60)
            p_2.a
        }
        // Tiles the whole canvas with six-point outlines. With cell = 96 the radius is 48, rows
        // start at y = -83.1 and advance by 0.75 of step (62.4). Odd rows start at x = -48 instead
        // of -96, offsetting alternate rows by half a cell. Starting one step or cell before each
        // edge and running one past the far edge makes partial shapes reach the borders.
        7 -> {
            val scope = arg as d_2
            val cell = scope.e0(96)
            val step = 0.866f * cell
            var y = -step
            var row = 0
            while (y < a0.f_2.b(scope.d()) + step) {
                var x = -cell
                if (row % 2 != 0) {
                    x /= 2.0f
                }
                while (x < a0.f_2.d(scope.d()) + cell) {
                    val radius = cell / 2.0f
                    val centerX = x + radius
                    val centerY = step / 2.0f + y
                    val hex = N_2.h()
                    for (i in 0 until 6) {
                        // Points are π/3 apart starting at π/6, so with radius 48 the first lies
                        // at (centerX + 41.6, centerY + 24).
                        val angle = i * 1.0471975511965976 + 0.5235987755982988
                        val pointX = cos(angle).toFloat() * radius + centerX
                        val pointY = sin(angle).toFloat() * radius + centerY
                        if (i == 0) hex.f(pointX, pointY) else hex.e(pointX, pointY)
                    }
                    hex.c()
                    d_2.l(scope, hex, u_2.b(0.1f, u_2.c), h_2(2.0f, 0.0f, 0, 0, null, 30), 52)
                    x += cell
                }
                y += 0.75f * step
                row++
            }
            p_2.a
        }
        // The circles at radius 0.42s and 0.3s are both centred on x 0.5s, the second at y 0.5s
        // instead of 0.56s. The rounded bar at 0.46s, 0.08s wide, is also centred on 0.5s, while
        // the H call's x reuses lowerY and so starts at 0.56s.
        8 -> {
            val scope = arg as d_2
            val s = P_2.d(scope, "\$this\$Canvas")
            val red = N_2.d(4294916912L)
            val half = s * 0.5f
            val lowerY = 0.56f * s
            d_2.x0(scope, red, s * 0.42f, w4.a_2.k(half, lowerY), null, 120)
            d_2.x0(scope, N_2.d(4294937216L), s * 0.3f, w4.a_2.k(half, half), null, 120)
            val stemHeight = 0.22f * s
            val stemCorner = s * 0.04f
            d_2.G(scope, N_2.d(4287322667L), w4.a_2.k(0.46f * s, 0.02f * s), Z4.b_2.e(s * 0.08f, stemHeight), l0.c_2.i(stemCorner, stemCorner), null, 240)
            d_2.H(scope, N_2.d(4281262191L), w4.a_2.k(lowerY, stemCorner), Z4.b_2.e(s * 0.36f, stemHeight), null, 120)
            p_2.a
        }
        // Same layout as variant 8, with radii 0.44s and 0.32s and no rounded bar.
        9 -> {
            val scope = arg as d_2
            val s = P_2.d(scope, "\$this\$Canvas")
            val orange = N_2.d(4294938368L)
            val half = 0.5f * s
            val lowerY = 0.56f * s
            d_2.x0(scope, orange, s * 0.44f, w4.a_2.k(half, lowerY), null, 120)
            d_2.x0(scope, N_2.d(4294948685L), s * 0.32f, w4.a_2.k(half, half), null, 120)
            d_2.H(scope, N_2.d(4281262191L), w4.a_2.k(lowerY, s * 0.04f), Z4.b_2.e(0.36f * s, s * 0.22f), null, 120)
            p_2.a
        }
        // The box starts at 0.05s and is 0.9s square, so it leaves equal margins of 0.05s. Its
        // angle values are 15 and 150, which end at 165.
        10 -> {
            val scope = arg as d_2
            val s = P_2.d(scope, "\$this\$Canvas")
            val yellow = N_2.d(4294955366L)
            val inset = s * 0.05f
            val arcSize = 0.9f * s
            d_2.v(scope, yellow, 15.0f, 150.0f, false, w4.a_2.k(inset, inset), Z4.b_2.e(arcSize, arcSize), h_2(s * 0.22f, 0.0f, 1, 0, null, 26), 832)
            d_2.x0(scope, N_2.d(4287322667L), s * 0.07f, w4.a_2.k(0.88f * s, s * 0.3f), null, 120)
            p_2.a
        }
        // Each string is one row of a seven-column grid, and each '1' becomes a square; other
        // characters draw nothing. cell is the width divided by 7, and top centres the six rows
        // vertically. With width 70 and height 80, cell is 10 and top is 10. Each square is cell -
        // 2 wide and shifted by 1, leaving a 2-unit gap between neighbours.
        11 -> {
            val scope = arg as d_2
            val rows = n_2.q0(arrayOf("0110110", "1111111", "1111111", "0111110", "0011100", "0001000"))
            val cell = a0.f_2.d(scope.d()) / 7.0f
            val top = (a0.f_2.b(scope.d()) - 6 * cell) / 2.0f
            var rowIndex = 0
            for (row in rows) {
                val line = row as String
                for (column in 0 until line.length) {
                    if (line[column] == '1') {
                        val pixel = cell - 2.0f
                        d_2.G(scope, p2.a_2.u, w4.a_2.k(column * cell + 1.0f, rowIndex * cell + top + 1.0f), Z4.b_2.e(pixel, pixel), l0.c_2.i(2.0f, 2.0f), null, 240)
                    }
                }
                rowIndex++
            }
            // Positions use fractions of the full width and height, while radii use cell: 0.55
            // cell at (0.86w, 0.82h) and 0.3 cell at (0.82w, 0.78h).
            d_2.x0(scope, N_2.d(4279634483L), cell * 0.55f, w4.a_2.k(a0.f_2.d(scope.d()) * 0.86f, a0.f_2.b(scope.d()) * 0.82f), null, 120)
            d_2.x0(scope, N_2.d(4284175472L), cell * 0.3f, w4.a_2.k(a0.f_2.d(scope.d()) * 0.82f, a0.f_2.b(scope.d()) * 0.78f), null, 120)
            p_2.a
        }
        // Two calls at radii 0.48s and 0.38s share centre (0.5s, 0.42s). sunX serves as the
        // centre's y here and as an x value later.
        12 -> {
            val scope = arg as d_2
            val s = P_2.d(scope, "\$this\$Canvas")
            val half = 0.5f * s
            val sunX = s * 0.42f
            val center = w4.a_2.k(half, sunX)
            d_2.x0(scope, u_2.b(0.22f, N_2.d(4294957389L)), s * 0.48f, center, null, 120)
            d_2.x0(scope, u_2.b(0.2f, N_2.d(4294957389L)), s * 0.38f, center, null, 120)
            // Draws eight marks at 45° steps starting at -90°, each running from 0.34s to 0.44s
            // out from centre. Offsets are built around the origin and then combined with center
            // through a0.c_2.h. For i = 2 the angle is 0, so that mark lies along +x.
            for (i in 0 until 8) {
                val inner = 0.34f * s
                val outer = 0.44f * s
                val rayColour = p2.a_2.k
                val angle = ((i * 45.0f - 90.0f) * 3.1415927f / 180.0f).toDouble()
                val innerPoint = w4.a_2.k(cos(angle).toFloat() * inner, sin(angle).toFloat() * inner)
                d_2.c0(scope, rayColour, a0.c_2.h(center, innerPoint), a0.c_2.h(center, w4.a_2.k(cos(angle).toFloat() * outer, sin(angle).toFloat() * outer)), s * 0.045f, 1, null, 480)
            }
            val glowColours = arrayOf(u_2(N_2.d(4294964144L)), u_2(N_2.d(4294957389L)), u_2(N_2.d(4294288931L)))
            val glowRadius = 0.34f * s
            d_2.u(scope, L_2.d(n_2.q0(glowColours), w4.a_2.k(sunX, glowRadius), glowRadius), 0.27f * s, center)
            // The open five-point path is symmetric about x 0.5s, with pairs at 0.42s/0.58s and
            // 0.46s/0.54s and a middle point at (0.5s, 0.5s).
            val mouth = N_2.h()
            val mouthY = 0.56f * s
            mouth.f(sunX, mouthY)
            val mouthTopY = s * 0.4f
            mouth.e(0.46f * s, mouthTopY)
            mouth.e(half, half)
            mouth.e(0.54f * s, mouthTopY)
            mouth.e(0.58f * s, mouthY)
            d_2.l(scope, mouth, N_2.d(4290345472L), h_2(s * 0.035f, 0.0f, 1, 0, null, 26), 52)
            val baseColours = arrayOf(u_2(N_2.d(4292468456L)), u_2(N_2.d(4287535533L)))
            val baseCorner = 0.03f * s
            // The first block starts at x 0.4s (mouthTopY reused) and is 0.2s wide, so it is
            // centred on 0.5s. The smaller block at 0.44s, 0.12s wide, is centred as well, and
            // starts at y 0.83s, just past the first block's bottom at 0.82s.
            d_2.D(scope, L_2.e(n_2.q0(baseColours), 0.0f, 0.0f, 14), w4.a_2.k(mouthTopY, 0.66f * s), Z4.b_2.e(0.2f * s, s * 0.16f), l0.c_2.i(baseCorner, baseCorner), null, 240)
            d_2.G(scope, N_2.d(4285430416L), w4.a_2.k(0.44f * s, 0.83f * s), Z4.b_2.e(0.12f * s, s * 0.08f), l0.c_2.i(baseCorner, baseCorner), null, 240)
            d_2.x0(scope, u_2.b(0.65f, u_2.c), s * 0.07f, w4.a_2.k(mouthTopY, 0.3f * s), null, 120)
            p_2.a
        }
        // Horizontal values scale with s and vertical ones with height. The closed outline is
        // nearly symmetric about 0.5s: sides at 0.1s and 0.9s, shoulders at 0.12s and 0.88s, and
        // curve controls at 0.14s and 0.86s, meeting at the top point (0.5s, 0.14height). The
        // gradient runs over y 0.1height to 0.84height.
        13 -> {
            val scope = arg as d_2
            val s = P_2.d(scope, "\$this\$Canvas")
            val height = a0.f_2.b(scope.d())
            val outline = p2.a_2.n
            val half = s * 0.5f
            val knobY = height * 0.1f
            d_2.x0(scope, outline, s * 0.09f, w4.a_2.k(half, knobY), null, 120)
            val basket = N_2.h()
            val leftX = s * 0.1f
            val rimY = 0.82f * height
            basket.f(leftX, rimY)
            val shineWidth = s * 0.12f
            val shoulderY = 0.6f * height
            basket.e(shineWidth, shoulderY)
            val controlY = 0.16f * height
            basket.i(s * 0.14f, controlY, half, 0.14f * height)
            val rightX = s * 0.88f
            basket.i(0.86f * s, controlY, rightX, shoulderY)
            basket.e(0.9f * s, rimY)
            basket.c()
            val fillColours = arrayOf(u_2(p2.a_2.l), u_2(p2.a_2.k), u_2(outline))
            d_2.C(scope, basket, L_2.e(n_2.q0(fillColours), knobY, 0.84f * height, 8), 0.0f, null, 60)
            val baseCorner = s * 0.04f
            // The base bar runs from 0.06s to 0.94s (start plus width rightX), mirrored around
            // 0.5s. leftX is reused as the radius of the bottom circle.
            d_2.G(scope, outline, w4.a_2.k(0.06f * s, 0.8f * height), Z4.b_2.e(rightX, 0.08f * height), l0.c_2.i(baseCorner, baseCorner), null, 240)
            d_2.x0(scope, outline, leftX, w4.a_2.k(half, 0.94f * height), null, 120)
            d_2.H(scope, u_2.b(0.5f, u_2.c), w4.a_2.k(s * 0.28f, 0.22f * height), Z4.b_2.e(shineWidth, height * 0.3f), null, 120)
            p_2.a
        }
        // radius and both centre coordinates come from half the width, so the centre's y equals
        // the radius on any canvas. Lenses are 0.62r wide with a 0.08r gap on each side of centre,
        // so the left spans cx - 0.70r to cx - 0.08r and the right cx + 0.08r to cx + 0.70r. The
        // bridge, starting at cx - 0.1r and 0.2r wide, fills the middle.
        14 -> {
            val scope = arg as d_2
            val radius = a0.f_2.d(scope.d()) / 2.0f
            val center = w4.a_2.k(radius, radius)
            d_2.x0(scope, N_2.d(4294953276L), radius, center, null, 120)
            d_2.x0(scope, N_2.d(4294961306L), radius * 0.86f, center, null, 120)
            d_2.x0(scope, N_2.d(4293435904L), radius, center, h_2(radius * 0.07f, 0.0f, 0, 0, null, 30), 104)
            val lensWidth = 0.62f * radius
            val lensHeight = radius * 0.42f
            val lensCenterY = a0.c_2.e(center) - 0.18f * radius
            val lensGap = radius * 0.08f
            val lensCorner = lensHeight / 2
            val lensTop = lensCenterY - lensCorner
            d_2.G(scope, N_2.d(4279634483L), w4.a_2.k(a0.c_2.d(center) - lensWidth - lensGap, lensTop), Z4.b_2.e(lensWidth, lensHeight), l0.c_2.i(lensCorner, lensCorner), null, 240)
            d_2.G(scope, N_2.d(4279634483L), w4.a_2.k(a0.c_2.d(center) + lensGap, lensTop), Z4.b_2.e(lensWidth, lensHeight), l0.c_2.i(lensCorner, lensCorner), null, 240)
            val bridgeHalf = 0.1f * radius
            val bridgeCorner = radius * 0.04f
            d_2.G(scope, N_2.d(4279634483L), w4.a_2.k(a0.c_2.d(center) - bridgeHalf, lensCenterY - 0.05f * radius), Z4.b_2.e(0.2f * radius, lensGap), l0.c_2.i(bridgeCorner, bridgeCorner), null, 240)
            val smileSize = 0.84f * radius
            // The last box is 0.84r square and starts 0.42r left of cx (lensHeight reused), so it
            // is centred horizontally. Its vertical centre is cy - 0.1r + 0.42r = cy + 0.32r.
            d_2.v(scope, N_2.d(4279634483L), 15.0f, 150.0f, false, w4.a_2.k(a0.c_2.d(center) - lensHeight, a0.c_2.e(center) - bridgeHalf), Z4.b_2.e(smileSize, smileSize), h_2(radius * 0.09f, 0.0f, 1, 0, null, 26), 832)
            p_2.a
        }
        15 -> {
            (arg as b0.P_2).f(-26.0f)
            p_2.a
        }
        // The stick spans x 0.42s to 0.58s, matching the two values passed to L_2.c. The head
        // spans 0.1s to 0.72s across and 0.04s to 0.34s down, the same y range given to its
        // gradient.
        16 -> {
            val scope = arg as d_2
            val s = P_2.d(scope, "\$this\$Canvas")
            val stickColours = arrayOf(u_2(N_2.d(4290345531L)), u_2(N_2.d(4287322667L)), u_2(N_2.d(4285415960L)))
            val stickX = 0.42f * s
            val stick = L_2.c(n_2.q0(stickColours), stickX, 0.58f * s, 8)
            val headHeight = 0.3f * s
            val stickWidth = 0.16f * s
            val corner = s * 0.07f
            d_2.D(scope, stick, w4.a_2.k(stickX, headHeight), Z4.b_2.e(stickWidth, 0.68f * s), l0.c_2.i(corner, corner), null, 240)
            val headColours = arrayOf(u_2(N_2.d(4294112762L)), u_2(N_2.d(4290364630L)), u_2(N_2.d(4286483619L)))
            val headTop = s * 0.04f
            val headBottom = 0.34f * s
            val head = L_2.e(n_2.q0(headColours), headTop, headBottom, 8)
            val headLeft = 0.1f * s
            d_2.D(scope, head, w4.a_2.k(headLeft, headTop), Z4.b_2.e(0.62f * s, headHeight), l0.c_2.i(corner, corner), null, 240)
            val bandCorner = 0.06f * s
            d_2.G(scope, N_2.d(4284377986L), w4.a_2.k(headLeft, headTop), Z4.b_2.e(0.13f * s, headHeight), l0.c_2.i(bandCorner, bandCorner), null, 240)
            // The blade is a closed path of three six-value segments from (0.7s, 0.05s), through
            // (0.96s, 0.34s) and (0.84s, 0.42s), back to (0.7s, 0.24s). Its gradient covers y
            // 0.04s to 0.44s, the lowest control point.
            val blade = N_2.h()
            val bladeX = 0.7f * s
            blade.f(bladeX, 0.05f * s)
            blade.h(0.98f * s, bandCorner, 0.96f * s, headBottom)
            val bladeBottom = 0.44f * s
            blade.h(0.94f * s, bladeBottom, 0.84f * s, stickX)
            val bladeReturnY = 0.24f * s
            blade.h(0.86f * s, bladeReturnY, bladeX, bladeReturnY)
            blade.c()
            val bladeColours = arrayOf(u_2(N_2.d(4293455607L)), u_2(N_2.d(4287865788L)))
            d_2.C(scope, blade, L_2.e(n_2.q0(bladeColours), headTop, bladeBottom, 8), 0.0f, null, 60)
            val shineCorner = s * 0.035f
            // The shine's x reuses stickWidth's value of 0.16s, and its height reuses corner,
            // 0.07s.
            d_2.G(scope, u_2.b(0.55f, u_2.c), w4.a_2.k(stickWidth, s * 0.08f), Z4.b_2.e(0.46f * s, corner), l0.c_2.i(shineCorner, shineCorner), null, 240)
            p_2.a
        }
        17 -> drawArcIcon(arg)
        // box is 0.72s, and top centres it within the canvas height. With s and height both 100,
        // box is 72, top is 14 and the base is at 86. The seven-point outline is symmetric about
        // 0.5s: the sides rise to top + 0.45box (46.4), dip inward to top + 0.72box (65.8) at
        // 0.22s and 0.78s, and meet at (0.5s, top).
        18 -> {
            val scope = arg as d_2
            val s = P_2.d(scope, "\$this\$Canvas")
            val box = s * 0.72f
            val top = (a0.f_2.b(scope.d()) - box) / 2.0f
            val house = N_2.h()
            val yBase = top + box
            house.f(0.0f, yBase)
            val yRoof = 0.45f * box + top
            house.e(0.0f, yRoof)
            val reroof = 0.72f * box + top
            house.e(0.22f * s, reroof)
            val xCenter = 0.5f * s
            house.e(xCenter, top)
            house.e(0.78f * s, reroof)
            house.e(s, yRoof)
            house.e(s, yBase)
            house.c()
            d_2.l(scope, house, p2.a_2.k, null, 60)
            val outline = p2.a_2.n
            d_2.l(scope, house, outline, h_2(s * 0.04f, 0.0f, 0, 0, null, 30), 52)
            d_2.x0(scope, N_2.d(4294913662L), 0.07f * s, w4.a_2.k(xCenter, 0.62f * box + top), null, 120)
            val floorCorner = s * 0.03f
            // The floor bar starts at top + 0.86box and is 0.14box tall, so it ends exactly at the
            // base, top + box.
            d_2.G(scope, outline, w4.a_2.k(0.0f, 0.86f * box + top), Z4.b_2.e(s, box * 0.14f), l0.c_2.i(floorCorner, floorCorner), null, 240)
            p_2.a
        }
        19 -> drawHomeIcon(arg)
        20 -> drawBadgeIcon(arg)
        21 -> drawChevronIcon(arg)
        22 -> drawFaceIcon(arg)
        23 -> drawCharacterIcon(arg)
        24 -> registerHomeRoute(arg)
        25 -> negatedQuarter(arg)
        26 -> quarter(arg)
        27 -> quarterInt(arg)
        28 -> negatedQuarterInt(arg)
        else -> {
            (arg as A1.P_2).a = true
            p_2.a
        }
    }
}
