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

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import app.ui.theme.AppColors
import app.ui.util.createStarPath

import kotlin.math.cos
import kotlin.math.sin

/**
 * Single-argument callbacks picked by [variant]: canvas icon painters, profile updates,
 * navigation options and quarter offsets.
 */
class IconPainter(@JvmField val variant: Int) : (Any?) -> Any? {

    /**
     * All sizes derive from m. With m = 100, s is 20, mid is 50, miss is 10 and mbo is 80, so the
     * box shared by the four calls runs from 10 to 90 on both axes, leaving an inset of half of s
     * on every side.
     */
    private fun drawArcIcon(arg: Any?): Any? {
        val d = arg as DrawScope
        val m = d.size.width
        val s = m * 0.20f
        val mid = m / 2f
        val mc = Offset(mid, mid)
        val skyColor = Color(4282549748L)
        val miss = s / 2
        val mbo = m - s
        // The angle pairs of the four calls chain end to start: -90 + 105 = 15, 15 + 105 = 120,
        // 120 + 100 = 220, and the last call runs from 220 to 320.
        d.drawArc(skyColor, -90f, 105f, false, Offset(miss, miss), Size(mbo, mbo), style = Stroke(width = s))
        val front = Color(4293542709L)
        val back = Color(4294687749L)
        val swp = Color(4281641043L)
        d.drawArc(front, 15f, 105f, false, Offset(miss, miss), Size(mbo, mbo), style = Stroke(width = s))
        d.drawArc(back, 120f, 100f, false, Offset(miss, miss), Size(mbo, mbo), style = Stroke(width = s))
        d.drawArc(swp, 220f, 100f, false, Offset(miss, miss), Size(mbo, mbo), style = Stroke(width = s))
        // With m = 100 this bar sits at x 50 and y 40, which is mc's second coordinate minus miss.
        // It measures 43 by 20, because its width is mid minus 0.35 of s and its height is s.
        d.drawRoundRect(Color(4282549748L), Offset(mc.x, mc.y - miss), Size(mid - s * 0.35f, s), CornerRadius(miss, miss))
        return Unit
    }

    /**
     * Horizontal positions scale with s and vertical ones with border, so the drawing stretches if
     * the two measures differ. The shape is mirror-symmetric about x = 0.5s: the two side calls
     * start at x 0.02s and 0.72s with width 0.26s, so they end at 0.28s and 0.98s.
     */
    private fun drawHomeIcon(arg: Any?): Any? {
        val d_ = arg as DrawScope
        val s = d_.size.width
        val border = d_.size.height
        val coastBorderColour = AppColors.GoldDark
        val widestGap = border * 0.16f
        val arcInset = s * 0.02f
        val arcLeftX = s * 0.26f
        val bodyTop = border * 0.34f
        val coastThickness = s * 0.07f
        d_.drawArc(coastBorderColour, 90f, 180f, false, Offset(arcInset, widestGap), Size(arcLeftX, bodyTop), style = Stroke(width = coastThickness, cap = StrokeCap.Round))
        d_.drawArc(coastBorderColour, 270f, 180f, false, Offset(s * 0.72f, widestGap), Size(arcLeftX, bodyTop), style = Stroke(width = coastThickness, cap = StrokeCap.Round))
        // The outline runs from (0.18s, 0.08border) straight across to (0.82s, 0.08border). It
        // then passes through two four-value segments to (0.5s, 0.52border) and back to the start,
        // with control x values 0.80s and 0.20s mirrored about the centre.
        val outline = Path()
        val leftCaptionX = s * 0.18f
        val captionTopY = border * 0.08f
        outline.moveTo(leftCaptionX, captionTopY)
        outline.lineTo(s * 0.82f, captionTopY)
        val rawBaseY = border * 0.46f
        val centreX = s * 0.5f
        val bowBottomY = border * 0.52f
        outline.quadraticTo(s * 0.80f, rawBaseY, centreX, bowBottomY)
        outline.quadraticTo(s * 0.20f, rawBaseY, leftCaptionX, captionTopY)
        outline.close()
        val bodyColour = AppColors.Accent
        // The same closed outline is issued twice, first with null and then with borderWidth, so
        // the second call comes after and over the first.
        d_.drawPath(outline, bodyColour)
        val thickness = s * 0.03f
        val borderWidth = Stroke(width = thickness)
        d_.drawPath(outline, coastBorderColour, style = borderWidth)
        val porthXx = border * 0.28f
        val fingerTipWidth = s * 0.13f
        val eyeTipHeight = s * 0.06f
        d_.drawPath(createStarPath(centreX, porthXx, fingerTipWidth, eyeTipHeight), coastBorderColour)
        val bowBottomX = s * 0.45f
        val aftTeardropMaxWidth = s * 0.1f
        val aftTeardropMaxHeight = border * 0.18f
        val bridgeSize = Size(aftTeardropMaxWidth, aftTeardropMaxHeight)
        // Each of these three pieces is centred on x = 0.5s, because 0.45s + 0.1s / 2, 0.28s +
        // 0.44s / 2 and 0.22s + 0.56s / 2 all equal 0.5s.
        d_.drawRoundRect(bodyColour, Offset(bowBottomX, bowBottomY), bridgeSize)
        val centreTopX = s * 0.28f
        val centreTopY = border * 0.7f
        val bridgeMaxHeight = border * 0.1f
        d_.drawRoundRect(coastBorderColour, Offset(centreTopX, centreTopY), Size(s * 0.44f, bridgeMaxHeight), CornerRadius(thickness, thickness))
        val aftBottomXTeardrop = s * 0.22f
        val hullBottomYBelow = border * 0.8f
        val bowTopXTeardrop = s * 0.56f
        d_.drawRoundRect(bodyColour, Offset(aftBottomXTeardrop, hullBottomYBelow), Size(bowTopXTeardrop, bridgeMaxHeight), CornerRadius(thickness, thickness))
        return Unit
    }

    /**
     * The first call's box starts at (0.16s, 0.18s) and is 0.68s square, so its centre is (0.5s,
     * 0.52s), the same point stored in organ. The closed three-point path that follows runs from
     * (0.06s, 0.30s) to (0.34s, 0.16s) to (0.30s, 0.46s).
     */
    private fun drawBadgeIcon(arg: Any?): Any? {
        val d_ = arg as DrawScope
        val s = d_.size.width
        val s8 = s * 0.16f
        val white = Color.White
        val sheen = listOf(white, Color(4290765823L), white)
        val blueCircle = sheen
        val organ = Offset(0.5f * s, 0.52f * s)
        d_.drawArc(Brush.sweepGradient(blueCircle, organ), -160f, 290f, false, Offset(s8, s * 0.18f), Size(s * 0.68f, s * 0.68f), 1f, Stroke(width = s8, cap = StrokeCap.Round))
        val mark = Path()
        val markTip = s * 0.30f
        mark.moveTo(s * 0.06f, markTip)
        mark.lineTo(s * 0.34f, s8)
        mark.lineTo(markTip, s * 0.46f)
        mark.close()
        d_.drawPath(mark, white)
        return Unit
    }

    /**
     * Mixes fixed lengths, which do not change with canvas size, with fractions of h. The right
     * path mirrors the left by subtracting each x from w. Since 31.2 is twice 15.6, the strip and
     * both lines span x from 15.6 to w - 15.6. With w = 200 that is 15.6 to 184.4, a width of
     * 168.8, and a canvas narrower than 31.2 gives a negative strip width.
     */
    private fun drawChevronIcon(arg: Any?): Any? {
        val d_ = arg as DrawScope
        val w = d_.size.width
        val h = d_.size.height
        val left = Path()
        val notchYEr = h * 0.28f
        left.moveTo(26.0f, notchYEr)
        left.lineTo(44.2f, notchYEr)
        left.lineTo(23.4f, h)
        val bottomY = h * 0.62f
        left.lineTo(0f, bottomY)
        left.close()
        val right = Path()
        right.moveTo(w - 26.0f, notchYEr)
        right.lineTo(w - 44.2f, notchYEr)
        right.lineTo(w - 23.4f, h)
        right.lineTo(w, bottomY)
        right.close()
        val mirrorColour = AppColors.DangerGradientEnd
        d_.drawPath(left, mirrorColour)
        d_.drawPath(right, mirrorColour)
        val leftStripGradient = AppColors.Danger
        val gradientColours = listOf(leftStripGradient, mirrorColour)
        val strip = Brush.verticalGradient(gradientColours)
        val stripBottom = h * 0.78f
        d_.drawRoundRect(strip, Offset(15.6f, 0f), Size(w - 31.2f, stripBottom), CornerRadius(8.0f, 8.0f))
        val lineColour = AppColors.Accent
        val rightX = w - 15.6f
        d_.drawLine(lineColour, Offset(15.6f, 2.0f), Offset(rightX, 2.0f), 3.0f)
        // The lower line sits 2 above the strip's bottom, matching the upper line at y 2 inside
        // the strip's top at 0.
        val lowerLineY = stripBottom - 2.0f
        d_.drawLine(lineColour, Offset(15.6f, lowerLineY), Offset(rightX, lowerLineY), 3.0f)
        return Unit
    }

    /**
     * Both coordinates of the centre are half the width, so on a canvas that is not square the
     * centre's y still equals half the width. The three concentric calls use radii size, 0.88size
     * and 0.62size.
     */
    private fun drawFaceIcon(arg: Any?): Any? {
        val d_ = arg as DrawScope
        val size = d_.size.width / 2f
        val faceOffset = Offset(size, size)
        d_.drawCircle(AppColors.GoldDark, size, faceOffset)
        d_.drawCircle(AppColors.Accent, size * 0.88f, faceOffset)
        val eyeColour = AppColors.GoldLight
        val innerRadius = size * 0.62f
        d_.drawCircle(eyeColour, innerRadius, faceOffset)
        val tapeThickness = size * 0.16f
        val tapeXShift = size * 0.3f
        // Draws three bars centred at x offsets -0.3, 0 and +0.3 of size. Each is shifted back by
        // halfTape so it straddles its centre. With size = 50 the centres are 35, 50 and 65, each
        // bar is 8 wide, the tops are at 31 and the height is 31.
        for (i in -1..1) {
            val tape = AppColors.GoldDark
            val rawTapeX = i * tapeXShift + faceOffset.x
            val halfTape = tapeThickness / 2
            d_.drawRoundRect(tape, Offset(rawTapeX - halfTape, faceOffset.y - 0.38f * size), Size(tapeThickness, innerRadius), CornerRadius(halfTape, halfTape))
        }
        val mouthColour = AppColors.GoldDark
        // Both later bars start at centre x minus 0.55size and are 1.1size wide, so they are
        // centred horizontally. One sits at centre y plus 0.32size, the other at centre y minus
        // 0.52size.
        val barInset = size * 0.55f
        val surface = Offset(faceOffset.x - barInset, 0.32f * size + faceOffset.y)
        val barWidth = size * 1.1f
        val captionSize = Size(barWidth, tapeThickness)
        val captionCorner = 0.08f * size
        d_.drawRoundRect(mouthColour, surface, captionSize, CornerRadius(captionCorner, captionCorner))
        val mouth = Offset(faceOffset.x - barInset, faceOffset.y - 0.52f * size)
        val weaponSize = Size(barWidth, 0.14f * size)
        val mouthCorner = size * 0.07f
        d_.drawRoundRect(mouthColour, mouth, weaponSize, CornerRadius(mouthCorner, mouthCorner))
        return Unit
    }

    /**
     * Unlike drawFaceIcon, the centre c takes half the width and half the height separately, while
     * r comes from a third measure halved. The three calls at c use radii 0.92r, 0.92r and 0.72r;
     * the last two also pass widths of 0.07r and 0.035r. Three marks on the vertical axis follow.
     */
    private fun drawCharacterIcon(arg: Any?): Any? {
        val d_ = arg as DrawScope
        val c = Offset(d_.size.width / 2f, d_.size.height / 2f)
        val r = d_.size.minDimension / 2f
        val chestImpacted = AppColors.Primary.copy(alpha = 0.45f)
        val outerRadius = r * 0.92f
        d_.drawCircle(chestImpacted, outerRadius, c)
        val chestLight = AppColors.Accent
        d_.drawCircle(chestLight, outerRadius, c, style = Stroke(width = r * 0.07f))
        d_.drawCircle(chestLight.copy(alpha = 0.35f), r * 0.72f, c, style = Stroke(width = r * 0.035f))
        val notch = c.y - 0.38f * r
        val top = 0.18f * r + c.y
        val bowColour = AppColors.GoldLight
        val eyeWasBoardW = Offset(c.x, notch)
        val eyeWasBoardH = Offset(c.x, top)
        val middleEyeYCentreRaw = r * 0.13f
        d_.drawLine(bowColour, eyeWasBoardW, eyeWasBoardH, middleEyeYCentreRaw, cap = StrokeCap.Round)
        // The path is never closed. It runs from 0.3r left of centre at cy - 0.02r, to (cx, cy +
        // 0.34r), and back to the mirrored point 0.3r to the right.
        val bowPath = Path()
        val valleyWidth = 0.3f * r
        val peakCurveWidth = 0.02f * r
        bowPath.moveTo(c.x - valleyWidth, c.y - peakCurveWidth)
        val smileHalfWidth = r * 0.34f
        bowPath.lineTo(c.x, c.y + smileHalfWidth)
        bowPath.lineTo(c.x + valleyWidth, c.y - peakCurveWidth)
        d_.drawPath(bowPath, bowColour, style = Stroke(width = middleEyeYCentreRaw, cap = StrokeCap.Round))
        // The last segment spans cx - 0.34r to cx + 0.34r at cy + 0.48r, reusing smileHalfWidth so
        // its reach matches the path's vertical drop above.
        val x1 = c.x - smileHalfWidth
        val smileDrop = 0.48f * r
        d_.drawLine(bowColour, Offset(x1, c.y + smileDrop), Offset(c.x + smileHalfWidth, c.y + smileDrop), r * 0.11f, cap = StrokeCap.Round)
        return Unit
    }

    /**
     * The route's value is a variant 29 instance. invoke sends that variant to its else branch,
     * which casts its argument to PopUpToBuilder and sets inclusive to true.
     */
    private fun registerHomeRoute(arg: Any?): Any? {
        val builder = arg as NavOptionsBuilder
        @Suppress("UNCHECKED_CAST")
        builder.popUpTo("home", IconPainter(29) as PopUpToBuilder.() -> Unit)
        return Unit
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
     * return a computed value; all others return Unit.
     */
    override fun invoke(arg: Any?): Any? = when (variant) {
        0 -> "%02x".format(arg as Byte)
        1 -> (arg as InviteMilestone).level
        2 -> {
            // The cast only checks that the argument is a Boolean; its value is ignored, and a
            // null or other type throws.
            arg as Boolean
            Unit
        }
        // Returns the result of copy with lastSeenMillis set to System.currentTimeMillis(), the
        // current epoch time in milliseconds.
        3 -> (arg as PlayerProfile).copy(lastSeenMillis = System.currentTimeMillis())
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
            val scope = arg as DrawScope
            val s = scope.size.width
            val padding = 0.03f * s
            val amberSize = 0.26f * s
            val shellWidth = 0.94f * s
            val shellHeight = 0.48f * s
            val pillSize = 0.09f * s
            val pill = CornerRadius(pillSize, pillSize)
            // Shared by the rotated ticket and the sparkle drawn after it.
            val dashGap = s * 0.04f
            val innerInset = 0.13f * s
            val white = Color.White
            val pivot = scope.center
            val drawContext = scope.drawContext
            // previousSize is read and canvas.save() is called before the try, so the finally block's
            // canvas.restore() and size = previousSize always pair with them, even when a call inside throws.
            val previousSize = drawContext.size
            drawContext.canvas.save()
            // The ticket is drawn rotated by -8 degrees around the center; the transform is undone in finally.
            try {
                drawContext.transform.rotate(-8.0f, pivot)
                val shadowShift = 0.045f * s
                // This piece has the same shape as the body, moved 0.045s further along y, and is
                // issued before the body.
                scope.drawRoundRect(Color(4279042593L).copy(alpha = 0.45f), Offset(padding, amberSize + shadowShift), Size(shellWidth, shellHeight), pill)
                val amberColours = listOf(Color(4294959234L), Color(4294951175L), Color(4294938368L))
                scope.drawRoundRect(Brush.verticalGradient(amberColours), Offset(padding, amberSize), Size(shellWidth, shellHeight), pill)
                val shine = Brush.verticalGradient(listOf(white.copy(alpha = 0.55f), white.copy(alpha = 0.0f)))
                val shineCorner = s * 0.07f
                // The shine is inset 0.04s on each side, so its width is 0.94s - 0.08s. It starts
                // 0.03s inside the body's top and covers 0.45 of the body's height.
                scope.drawRoundRect(shine, Offset(padding + dashGap, amberSize + padding), Size(shellWidth - 0.08f * s, 0.45f * shellHeight), CornerRadius(shineCorner, shineCorner))
                scope.drawRoundRect(Color(4290283019L), Offset(padding, amberSize), Size(shellWidth, shellHeight), pill, style = Stroke(width = s * 0.035f))
                val borderInset = 0.065f * s
                val dashCorner = 0.05f * s
                // The inner border is inset 0.065s on every side, because the 0.13s removed from
                // each dimension is twice the offset. dashCorner and dashGap also form the float
                // array passed to PathEffect.dashPathEffect.
                scope.drawRoundRect(white.copy(alpha = 0.65f), Offset(padding + borderInset, borderInset + amberSize), Size(shellWidth - innerInset, shellHeight - innerInset), CornerRadius(dashCorner, dashCorner), style = Stroke(width = s * 0.022f, pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashCorner, dashGap))))
                val perforationX = 0.71f * s
                // The vertical mark at x 0.71s stops 0.05s short of both the top and the bottom of
                // the body.
                scope.drawLine(Color(4287458816L).copy(alpha = 0.75f), Offset(perforationX, amberSize + dashCorner), Offset(perforationX, amberSize + shellHeight - dashCorner), s * 0.028f, StrokeCap.Round, PathEffect.dashPathEffect(floatArrayOf(shadowShift, dashGap)))
                val midY = s * 0.5f
                val starCenter = Offset(0.37f * s, midY)
                val star = Path()
                // Builds a ten-point star around (0.37s, 0.5s). Even points use radius 0.165s and
                // odd ones 0.07s, from shineCorner. The angle steps by π/5 (36°) from -π/2, so
                // point 0 lies at (0.37s, 0.5s - 0.165s).
                for (i in 0 until 10) {
                    val radius = if (i % 2 == 0) 0.165f * s else shineCorner
                    val angle = i * 3.141592653589793 / 5 + -1.5707963267948966
                    val x = starCenter.x + (radius.toDouble() * cos(angle)).toFloat()
                    val y = starCenter.y + (radius.toDouble() * sin(angle)).toFloat()
                    if (i == 0) star.moveTo(x, y) else star.lineTo(x, y)
                }
                star.close()
                scope.drawPath(star, white)
                // The star path is issued a second time, now with a stroke width of 0.02s.
                scope.drawPath(star, Color(4290283019L), style = Stroke(width = s * 0.02f))
                val dotRadius = 0.048f * s
                val dotX = 0.845f * s
                // The two dots share x 0.845s and sit at y 0.42s and 0.58s, symmetric about the
                // body's middle at 0.5s.
                scope.drawCircle(Color(4286259106L), dotRadius, Offset(dotX, s * 0.42f))
                scope.drawCircle(white, dotRadius, Offset(dotX, 0.58f * s))
                val notchColour = AppColors.CardBackground
                val notchRadius = 0.085f * s
                scope.drawCircle(notchColour, notchRadius, Offset(padding, midY))
                scope.drawCircle(notchColour, notchRadius, Offset(padding + shellWidth, midY))
            } finally {
                drawContext.canvas.restore()
                drawContext.size = previousSize
            }
            // Issued after the finally block, so this eight-point path lies outside the rotation.
            // Its points are symmetric about x 0.9s, spanning 0.81s to 0.99s, and about y 0.16s,
            // spanning 0.04s to 0.28s. It reuses dashGap and innerInset as its top and upper-side
            // y values.
            val trumpetCard = Path()
            val sparkleX = 0.9f * s
            trumpetCard.moveTo(sparkleX, dashGap)
            val sparkleRight = 0.935f * s
            trumpetCard.lineTo(sparkleRight, innerInset)
            val sparkleMidY = 0.16f * s
            trumpetCard.lineTo(0.99f * s, sparkleMidY)
            val sparkleLowY = 0.19f * s
            trumpetCard.lineTo(sparkleRight, sparkleLowY)
            trumpetCard.lineTo(sparkleX, 0.28f * s)
            val sparkleLeft = 0.865f * s
            trumpetCard.lineTo(sparkleLeft, sparkleLowY)
            trumpetCard.lineTo(s * 0.81f, sparkleMidY)
            trumpetCard.lineTo(sparkleLeft, innerInset)
            trumpetCard.close()
            scope.drawPath(trumpetCard, white.copy(alpha = 0.95f))
            Unit
        }
        // Tiles the whole canvas with six-point outlines. With cell = 96 the radius is 48, rows
        // start at y = -83.1 and advance by 0.75 of step (62.4). Odd rows start at x = -48 instead
        // of -96, offsetting alternate rows by half a cell. Starting one step or cell before each
        // edge and running one past the far edge makes partial shapes reach the borders.
        7 -> {
            val scope = arg as DrawScope
            val cell = with(scope) { 96.dp.toPx() }
            val step = 0.866f * cell
            var y = -step
            var row = 0
            while (y < scope.size.height + step) {
                var x = -cell
                if (row % 2 != 0) {
                    x /= 2.0f
                }
                while (x < scope.size.width + cell) {
                    val radius = cell / 2.0f
                    val centerX = x + radius
                    val centerY = step / 2.0f + y
                    val hex = Path()
                    for (i in 0 until 6) {
                        // Points are π/3 apart starting at π/6, so with radius 48 the first lies
                        // at (centerX + 41.6, centerY + 24).
                        val angle = i * 1.0471975511965976 + 0.5235987755982988
                        val pointX = cos(angle).toFloat() * radius + centerX
                        val pointY = sin(angle).toFloat() * radius + centerY
                        if (i == 0) hex.moveTo(pointX, pointY) else hex.lineTo(pointX, pointY)
                    }
                    hex.close()
                    scope.drawPath(hex, Color.White.copy(alpha = 0.1f), style = Stroke(width = 2.0f))
                    x += cell
                }
                y += 0.75f * step
                row++
            }
            Unit
        }
        // The circles at radius 0.42s and 0.3s are both centred on x 0.5s, the second at y 0.5s
        // instead of 0.56s. The rounded bar at 0.46s, 0.08s wide, is also centred on 0.5s, while
        // the H call's x reuses lowerY and so starts at 0.56s.
        8 -> {
            val scope = arg as DrawScope
            val s = scope.size.width
            val red = Color(4294916912L)
            val half = s * 0.5f
            val lowerY = 0.56f * s
            scope.drawCircle(red, s * 0.42f, Offset(half, lowerY))
            scope.drawCircle(Color(4294937216L), s * 0.3f, Offset(half, half))
            val stemHeight = 0.22f * s
            val stemCorner = s * 0.04f
            scope.drawRoundRect(Color(4287322667L), Offset(0.46f * s, 0.02f * s), Size(s * 0.08f, stemHeight), CornerRadius(stemCorner, stemCorner))
            scope.drawOval(Color(4281262191L), Offset(lowerY, stemCorner), Size(s * 0.36f, stemHeight))
            Unit
        }
        // Same layout as variant 8, with radii 0.44s and 0.32s and no rounded bar.
        9 -> {
            val scope = arg as DrawScope
            val s = scope.size.width
            val orange = Color(4294938368L)
            val half = 0.5f * s
            val lowerY = 0.56f * s
            scope.drawCircle(orange, s * 0.44f, Offset(half, lowerY))
            scope.drawCircle(Color(4294948685L), s * 0.32f, Offset(half, half))
            scope.drawOval(Color(4281262191L), Offset(lowerY, s * 0.04f), Size(0.36f * s, s * 0.22f))
            Unit
        }
        // The box starts at 0.05s and is 0.9s square, so it leaves equal margins of 0.05s. Its
        // angle values are 15 and 150, which end at 165.
        10 -> {
            val scope = arg as DrawScope
            val s = scope.size.width
            val yellow = Color(4294955366L)
            val inset = s * 0.05f
            val arcSize = 0.9f * s
            scope.drawArc(yellow, 15.0f, 150.0f, false, Offset(inset, inset), Size(arcSize, arcSize), style = Stroke(width = s * 0.22f, cap = StrokeCap.Round))
            scope.drawCircle(Color(4287322667L), s * 0.07f, Offset(0.88f * s, s * 0.3f))
            Unit
        }
        // Each string is one row of a seven-column grid, and each '1' becomes a square; other
        // characters draw nothing. cell is the width divided by 7, and top centres the six rows
        // vertically. With width 70 and height 80, cell is 10 and top is 10. Each square is cell -
        // 2 wide and shifted by 1, leaving a 2-unit gap between neighbours.
        11 -> {
            val scope = arg as DrawScope
            val rows = listOf("0110110", "1111111", "1111111", "0111110", "0011100", "0001000")
            val cell = scope.size.width / 7.0f
            val top = (scope.size.height - 6 * cell) / 2.0f
            var rowIndex = 0
            for (row in rows) {
                val line = row as String
                for (column in 0 until line.length) {
                    if (line[column] == '1') {
                        val pixel = cell - 2.0f
                        scope.drawRoundRect(AppColors.Heart, Offset(column * cell + 1.0f, rowIndex * cell + top + 1.0f), Size(pixel, pixel), CornerRadius(2.0f, 2.0f))
                    }
                }
                rowIndex++
            }
            // Positions use fractions of the full width and height, while radii use cell: 0.55
            // cell at (0.86w, 0.82h) and 0.3 cell at (0.82w, 0.78h).
            scope.drawCircle(Color(4279634483L), cell * 0.55f, Offset(scope.size.width * 0.86f, scope.size.height * 0.82f))
            scope.drawCircle(Color(4284175472L), cell * 0.3f, Offset(scope.size.width * 0.82f, scope.size.height * 0.78f))
            Unit
        }
        // Two calls at radii 0.48s and 0.38s share centre (0.5s, 0.42s). sunX serves as the
        // centre's y here and as an x value later.
        12 -> {
            val scope = arg as DrawScope
            val s = scope.size.width
            val half = 0.5f * s
            val sunX = s * 0.42f
            val center = Offset(half, sunX)
            scope.drawCircle(Color(4294957389L).copy(alpha = 0.22f), s * 0.48f, center)
            scope.drawCircle(Color(4294957389L).copy(alpha = 0.2f), s * 0.38f, center)
            // Draws eight marks at 45° steps starting at -90°, each running from 0.34s to 0.44s
            // out from centre. Offsets are built around the origin and then combined with center
            // through Offset.plus. For i = 2 the angle is 0, so that mark lies along +x.
            for (i in 0 until 8) {
                val inner = 0.34f * s
                val outer = 0.44f * s
                val rayColour = AppColors.Accent
                val angle = ((i * 45.0f - 90.0f) * 3.1415927f / 180.0f).toDouble()
                val innerPoint = Offset(cos(angle).toFloat() * inner, sin(angle).toFloat() * inner)
                scope.drawLine(rayColour, center + innerPoint, center + Offset(cos(angle).toFloat() * outer, sin(angle).toFloat() * outer), s * 0.045f, cap = StrokeCap.Round)
            }
            val glowColours = listOf(Color(4294964144L), Color(4294957389L), Color(4294288931L))
            val glowRadius = 0.34f * s
            scope.drawCircle(Brush.radialGradient(glowColours, Offset(sunX, glowRadius), glowRadius), 0.27f * s, center)
            // The open five-point path is symmetric about x 0.5s, with pairs at 0.42s/0.58s and
            // 0.46s/0.54s and a middle point at (0.5s, 0.5s).
            val mouth = Path()
            val mouthY = 0.56f * s
            mouth.moveTo(sunX, mouthY)
            val mouthTopY = s * 0.4f
            mouth.lineTo(0.46f * s, mouthTopY)
            mouth.lineTo(half, half)
            mouth.lineTo(0.54f * s, mouthTopY)
            mouth.lineTo(0.58f * s, mouthY)
            scope.drawPath(mouth, Color(4290345472L), style = Stroke(width = s * 0.035f, cap = StrokeCap.Round))
            val baseColours = listOf(Color(4292468456L), Color(4287535533L))
            val baseCorner = 0.03f * s
            // The first block starts at x 0.4s (mouthTopY reused) and is 0.2s wide, so it is
            // centred on 0.5s. The smaller block at 0.44s, 0.12s wide, is centred as well, and
            // starts at y 0.83s, just past the first block's bottom at 0.82s.
            scope.drawRoundRect(Brush.verticalGradient(baseColours), Offset(mouthTopY, 0.66f * s), Size(0.2f * s, s * 0.16f), CornerRadius(baseCorner, baseCorner))
            scope.drawRoundRect(Color(4285430416L), Offset(0.44f * s, 0.83f * s), Size(0.12f * s, s * 0.08f), CornerRadius(baseCorner, baseCorner))
            scope.drawCircle(Color.White.copy(alpha = 0.65f), s * 0.07f, Offset(mouthTopY, 0.3f * s))
            Unit
        }
        // Horizontal values scale with s and vertical ones with height. The closed outline is
        // nearly symmetric about 0.5s: sides at 0.1s and 0.9s, shoulders at 0.12s and 0.88s, and
        // curve controls at 0.14s and 0.86s, meeting at the top point (0.5s, 0.14height). The
        // gradient runs over y 0.1height to 0.84height.
        13 -> {
            val scope = arg as DrawScope
            val s = scope.size.width
            val height = scope.size.height
            val outline = AppColors.GoldDark
            val half = s * 0.5f
            val knobY = height * 0.1f
            scope.drawCircle(outline, s * 0.09f, Offset(half, knobY))
            val basket = Path()
            val leftX = s * 0.1f
            val rimY = 0.82f * height
            basket.moveTo(leftX, rimY)
            val shineWidth = s * 0.12f
            val shoulderY = 0.6f * height
            basket.lineTo(shineWidth, shoulderY)
            val controlY = 0.16f * height
            basket.quadraticTo(s * 0.14f, controlY, half, 0.14f * height)
            val rightX = s * 0.88f
            basket.quadraticTo(0.86f * s, controlY, rightX, shoulderY)
            basket.lineTo(0.9f * s, rimY)
            basket.close()
            val fillColours = listOf(AppColors.GoldLight, AppColors.Accent, outline)
            scope.drawPath(basket, Brush.verticalGradient(fillColours, knobY, 0.84f * height))
            val baseCorner = s * 0.04f
            // The base bar runs from 0.06s to 0.94s (start plus width rightX), mirrored around
            // 0.5s. leftX is reused as the radius of the bottom circle.
            scope.drawRoundRect(outline, Offset(0.06f * s, 0.8f * height), Size(rightX, 0.08f * height), CornerRadius(baseCorner, baseCorner))
            scope.drawCircle(outline, leftX, Offset(half, 0.94f * height))
            scope.drawOval(Color.White.copy(alpha = 0.5f), Offset(s * 0.28f, 0.22f * height), Size(shineWidth, height * 0.3f))
            Unit
        }
        // radius and both centre coordinates come from half the width, so the centre's y equals
        // the radius on any canvas. Lenses are 0.62r wide with a 0.08r gap on each side of centre,
        // so the left spans cx - 0.70r to cx - 0.08r and the right cx + 0.08r to cx + 0.70r. The
        // bridge, starting at cx - 0.1r and 0.2r wide, fills the middle.
        14 -> {
            val scope = arg as DrawScope
            val radius = scope.size.width / 2.0f
            val center = Offset(radius, radius)
            scope.drawCircle(Color(4294953276L), radius, center)
            scope.drawCircle(Color(4294961306L), radius * 0.86f, center)
            scope.drawCircle(Color(4293435904L), radius, center, style = Stroke(width = radius * 0.07f))
            val lensWidth = 0.62f * radius
            val lensHeight = radius * 0.42f
            val lensCenterY = center.y - 0.18f * radius
            val lensGap = radius * 0.08f
            val lensCorner = lensHeight / 2
            val lensTop = lensCenterY - lensCorner
            scope.drawRoundRect(Color(4279634483L), Offset(center.x - lensWidth - lensGap, lensTop), Size(lensWidth, lensHeight), CornerRadius(lensCorner, lensCorner))
            scope.drawRoundRect(Color(4279634483L), Offset(center.x + lensGap, lensTop), Size(lensWidth, lensHeight), CornerRadius(lensCorner, lensCorner))
            val bridgeHalf = 0.1f * radius
            val bridgeCorner = radius * 0.04f
            scope.drawRoundRect(Color(4279634483L), Offset(center.x - bridgeHalf, lensCenterY - 0.05f * radius), Size(0.2f * radius, lensGap), CornerRadius(bridgeCorner, bridgeCorner))
            val smileSize = 0.84f * radius
            // The last box is 0.84r square and starts 0.42r left of cx (lensHeight reused), so it
            // is centred horizontally. Its vertical centre is cy - 0.1r + 0.42r = cy + 0.32r.
            scope.drawArc(Color(4279634483L), 15.0f, 150.0f, false, Offset(center.x - lensHeight, center.y - bridgeHalf), Size(smileSize, smileSize), style = Stroke(width = radius * 0.09f, cap = StrokeCap.Round))
            Unit
        }
        15 -> {
            (arg as GraphicsLayerScope).rotationZ = -26.0f
            Unit
        }
        // The stick spans x 0.42s to 0.58s, matching the two values passed to Brush.horizontalGradient. The head
        // spans 0.1s to 0.72s across and 0.04s to 0.34s down, the same y range given to its
        // gradient.
        16 -> {
            val scope = arg as DrawScope
            val s = scope.size.width
            val stickColours = listOf(Color(4290345531L), Color(4287322667L), Color(4285415960L))
            val stickX = 0.42f * s
            val stick = Brush.horizontalGradient(stickColours, stickX, 0.58f * s)
            val headHeight = 0.3f * s
            val stickWidth = 0.16f * s
            val corner = s * 0.07f
            scope.drawRoundRect(stick, Offset(stickX, headHeight), Size(stickWidth, 0.68f * s), CornerRadius(corner, corner))
            val headColours = listOf(Color(4294112762L), Color(4290364630L), Color(4286483619L))
            val headTop = s * 0.04f
            val headBottom = 0.34f * s
            val head = Brush.verticalGradient(headColours, headTop, headBottom)
            val headLeft = 0.1f * s
            scope.drawRoundRect(head, Offset(headLeft, headTop), Size(0.62f * s, headHeight), CornerRadius(corner, corner))
            val bandCorner = 0.06f * s
            scope.drawRoundRect(Color(4284377986L), Offset(headLeft, headTop), Size(0.13f * s, headHeight), CornerRadius(bandCorner, bandCorner))
            // The blade is a closed path of three four-value segments from (0.7s, 0.05s), through
            // (0.96s, 0.34s) and (0.84s, 0.42s), back to (0.7s, 0.24s). Its gradient covers y
            // 0.04s to 0.44s, the lowest control point.
            val blade = Path()
            val bladeX = 0.7f * s
            blade.moveTo(bladeX, 0.05f * s)
            blade.quadraticTo(0.98f * s, bandCorner, 0.96f * s, headBottom)
            val bladeBottom = 0.44f * s
            blade.quadraticTo(0.94f * s, bladeBottom, 0.84f * s, stickX)
            val bladeReturnY = 0.24f * s
            blade.quadraticTo(0.86f * s, bladeReturnY, bladeX, bladeReturnY)
            blade.close()
            val bladeColours = listOf(Color(4293455607L), Color(4287865788L))
            scope.drawPath(blade, Brush.verticalGradient(bladeColours, headTop, bladeBottom))
            val shineCorner = s * 0.035f
            // The shine's x reuses stickWidth's value of 0.16s, and its height reuses corner,
            // 0.07s.
            scope.drawRoundRect(Color.White.copy(alpha = 0.55f), Offset(stickWidth, s * 0.08f), Size(0.46f * s, corner), CornerRadius(shineCorner, shineCorner))
            Unit
        }
        17 -> drawArcIcon(arg)
        // box is 0.72s, and top centres it within the canvas height. With s and height both 100,
        // box is 72, top is 14 and the base is at 86. The seven-point outline is symmetric about
        // 0.5s: the sides rise to top + 0.45box (46.4), dip inward to top + 0.72box (65.8) at
        // 0.22s and 0.78s, and meet at (0.5s, top).
        18 -> {
            val scope = arg as DrawScope
            val s = scope.size.width
            val box = s * 0.72f
            val top = (scope.size.height - box) / 2.0f
            val house = Path()
            val yBase = top + box
            house.moveTo(0.0f, yBase)
            val yRoof = 0.45f * box + top
            house.lineTo(0.0f, yRoof)
            val reroof = 0.72f * box + top
            house.lineTo(0.22f * s, reroof)
            val xCenter = 0.5f * s
            house.lineTo(xCenter, top)
            house.lineTo(0.78f * s, reroof)
            house.lineTo(s, yRoof)
            house.lineTo(s, yBase)
            house.close()
            scope.drawPath(house, AppColors.Accent)
            val outline = AppColors.GoldDark
            scope.drawPath(house, outline, style = Stroke(width = s * 0.04f))
            scope.drawCircle(Color(4294913662L), 0.07f * s, Offset(xCenter, 0.62f * box + top))
            val floorCorner = s * 0.03f
            // The floor bar starts at top + 0.86box and is 0.14box tall, so it ends exactly at the
            // base, top + box.
            scope.drawRoundRect(outline, Offset(0.0f, 0.86f * box + top), Size(s, box * 0.14f), CornerRadius(floorCorner, floorCorner))
            Unit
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
            (arg as PopUpToBuilder).inclusive = true
            Unit
        }
    }
}
