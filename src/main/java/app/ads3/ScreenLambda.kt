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

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import com.renlaro.app.data.IconPainter
import com.renlaro.app.data.TournamentWinner
import drawing.IconDrawing
import app.ui.theme.AppColors

/**
 * Lambda bodies picked by [caseIndex]: navigation option builders, screen transitions,
 * the tournament winner label and the Canvas icons.
 */
class ScreenLambda(@JvmField val caseIndex: Int) : (Any?) -> Any? {
    /**
     * Cases 1 to 4 and 10 return a built value; every other case mutates its argument or draws,
     * then returns Unit.
     */
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> { val p = p1 as PopUpToBuilder; p.saveState = true; Unit }
        // Cases 1 and 3 pair slideInHorizontally with fadeIn, and cases 2 and 4 pair
        // slideOutHorizontally with fadeOut; within
        // each pair only the IconPainter argument differs.
        1 -> slideInHorizontally(tween(280), IconPainter(26) as (Int) -> Int) + fadeIn(tween(280))
        2 -> slideOutHorizontally(tween(280), IconPainter(28) as (Int) -> Int) + fadeOut(tween(280))
        3 -> slideInHorizontally(tween(280), IconPainter(25) as (Int) -> Int) + fadeIn(tween(280))
        4 -> slideOutHorizontally(tween(280), IconPainter(27) as (Int) -> Int) + fadeOut(tween(280))
        // Pops up to "home" with case 0 as its builder, then sets launchSingleTop and restoreState;
        // RouteNavigator uses this case for every non-zero mode.
        5 -> { val l = p1 as NavOptionsBuilder; l.popUpTo("home") { ScreenLambda(0).invoke(this) }; l.launchSingleTop = true; l.restoreState = true; Unit }
        // Cases 6 and 8 differ only in the route and in the nested builder, case 7 or case 9; both
        // of those set inclusive rather than saveState.
        6 -> { val l = p1 as NavOptionsBuilder; l.popUpTo("loading") { ScreenLambda(7).invoke(this) }; Unit }
        7 -> { val p = p1 as PopUpToBuilder; p.inclusive = true; Unit }
        8 -> { val l = p1 as NavOptionsBuilder; l.popUpTo("home") { ScreenLambda(9).invoke(this) }; Unit }
        9 -> { val p = p1 as PopUpToBuilder; p.inclusive = true; Unit }
        // For example, rank 2, displayName "Player" and prize 50 give "#2 Player (+50)".
        10 -> { val w = p1 as TournamentWinner; "#${w.rank} ${w.displayName} (+${w.prize})" }
        11 -> { val d = p1 as DrawScope
            // Vertical positions here scale by h, while cases 13 to 16 use w for both axes and so
            // assume a square canvas.
            val w = d.size.width; val h = d.size.height
            val inset = 0.1f * w
            // With w = h = 100 the board starts at (10, 14) and is 80 by 80.
            d.drawRoundRect(AppColors.clipboardFill, Offset(inset, h * 0.14f), Size(w * 0.8f, 0.8f * h), CornerRadius(inset, inset))
            val tabCorner = w * 0.06f
            // The tab is 0.36w wide from 0.32w, so it is centred at 0.5w; it spans 0.02h to 0.18h
            // and overlaps the board's top edge.
            d.drawRoundRect(Color.White, Offset(0.32f * w, 0.02f * h), Size(w * 0.36f, 0.16f * h), CornerRadius(tabCorner, tabCorner))
            for (i in 0 until 3) {
                val lineCorner = 0.035f * h
                d.drawRoundRect(Color.White, Offset(0.24f * w, (i * 0.18f + 0.36f) * h), Size(w * 0.52f, h * 0.07f), CornerRadius(lineCorner, lineCorner))
            }
            Unit }
        12 -> { val d = p1 as DrawScope
            val w = d.size.width; val h = d.size.height; val stroke = w * 0.06f
            val top = h * 0.28f; val bodyWidth = 0.88f * w; val corner = 0.12f * w
            // The shade shares the body's origin and width but is only 0.3h tall, so it covers
            // just the top of the 0.62h body.
            d.drawRoundRect(AppColors.accent, Offset(stroke, top), Size(bodyWidth, 0.62f * h), CornerRadius(corner, corner))
            d.drawRoundRect(AppColors.accentShade, Offset(stroke, top), Size(bodyWidth, h * 0.3f), CornerRadius(corner, corner))
            val claspX = w * 0.72f; val claspY = h * 0.6f
            // A 0.09w circle and then a 0.05w circle at the same point leave a white ring around
            // the shade.
            d.drawCircle(Color.White, 0.09f * w, Offset(claspX, claspY))
            d.drawCircle(AppColors.accentShade, w * 0.05f, Offset(claspX, claspY)); Unit }
        13 -> { val d = p1 as DrawScope
            // Radii shrink from 0.4w to 0.07w and the colours alternate, so each circle must be
            // drawn after the larger one that contains it.
            val w = d.size.width; val center = Offset(0.46f * w, 0.54f * w)
            d.drawCircle(Color.White, w * 0.4f, center)
            d.drawCircle(Color(4294921549L), w * 0.32f, center)
            d.drawCircle(Color.White, w * 0.23f, center)
            d.drawCircle(Color(4294921549L), w * 0.15f, center)
            d.drawCircle(AppColors.accent, w * 0.07f, center)
            val star = Offset(0.92f * w, 0.08f * w)
            d.drawLine(Color(4287322667L), star, center, w * 0.055f, StrokeCap.Round)
            val tl = Path(); tl.moveTo(star.x, star.y); tl.lineTo(0.78f * w, w * 0.06f); tl.lineTo(0.84f * w, 0.2f * w); tl.close()
            d.drawPath(tl, AppColors.fletchingUpper)
            val br = Path(); br.moveTo(star.x, star.y); br.lineTo(0.94f * w, 0.22f * w); br.lineTo(0.8f * w, w * 0.16f); br.close()
            d.drawPath(br, AppColors.fletchingLower); Unit }
        14 -> { val d = p1 as DrawScope
            val w = d.size.width
            val columnWidth = w * 0.3f; val columnTop = 0.22f * w
            val gradient = Brush.verticalGradient(listOf(Color(4290310604L), Color(4286502565L)))
            // columnHeight is 0.86w - 0.22w = 0.64w, and the three 0.3w columns at 0.05w, 0.35w
            // and 0.65w sit edge to edge; the middle one starts firstX higher, at 0.17w.
            val firstX = 0.05f * w; val columnHeight = 0.86f * w - columnTop; val corner = 0.04f * w
            d.drawRoundRect(gradient, Offset(firstX, columnTop), Size(columnWidth, columnHeight), CornerRadius(corner, corner))
            d.drawRoundRect(Brush.verticalGradient(listOf(Color(4294964144L), Color(4294301550L))), Offset(0.35f * w, columnTop - firstX), Size(columnWidth, columnHeight), CornerRadius(corner, corner))
            d.drawRoundRect(Brush.verticalGradient(listOf(Color(4290765823L), Color(4286560496L))), Offset(0.65f * w, columnTop), Size(columnWidth, columnHeight), CornerRadius(corner, corner))
            val orb = Path(); val startX = w * 0.14f; val startY = w * 0.74f
            orb.moveTo(startX, startY)
            val controlX = w * 0.34f; val midX = w * 0.52f
            orb.quadraticTo(controlX, 0.44f * w, midX, w * 0.6f)
            val secondControlX = w * 0.66f; val endX = 0.78f * w
            orb.quadraticTo(secondControlX, 0.72f * w, endX, 0.46f * w)
            val routeWidth = w * 0.045f
            d.drawPath(orb, Color(4287322667L), style = Stroke(width = routeWidth, cap = StrokeCap.Round, pathEffect = PathEffect.dashPathEffect(floatArrayOf(0.07f * w, 0.06f * w))))
            d.drawCircle(Color(4279740747L), routeWidth, Offset(startX, startY))
            // dome reuses controlX as its y value, and body2 starts at y = midX, so editing the
            // route's curve values also moves the pin; with w = 100 the pin starts at (78, 52).
            val dome = Offset(endX, controlX)
            val body2 = Path(); body2.moveTo(dome.x, midX)
            val pinMidY = 0.38f * w; val pinSideY = w * 0.28f
            body2.quadraticTo(0.64f * w, pinMidY, secondControlX, pinSideY)
            val pinTopY = 0.16f * w
            // The four curves climb the left side to the top point (0.78w, 0.16w), then come down
            // the right side back to the start.
            body2.quadraticTo(0.68f * w, pinTopY, dome.x, pinTopY); body2.quadraticTo(0.88f * w, pinTopY, 0.9f * w, pinSideY); body2.quadraticTo(0.92f * w, pinMidY, dome.x, midX); body2.close()
            d.drawPath(body2, Brush.verticalGradient(listOf(Color(4294933114L), Color(4292222764L))))
            d.drawCircle(Color.White, w * 0.055f, Offset(dome.x, w * 0.29f)); Unit }
        15 -> { val d = p1 as DrawScope
            val w = d.size.width; val lit = Color(4288371967L); val shad = Color(4285152716L)
            val spots = arrayOf(Pair(0.74f, 0.42f), Pair(0.86f, 0.5f), Pair(0.7f, 0.58f), Pair(0.82f, 0.66f), Pair(0.76f, 0.78f))
            for (spot in spots) {
                val x = (spot.first as Number).toFloat(); val y = (spot.second as Number).toFloat()
                // The gradient centre sits 0.03w up and to the left of each spot; with w = 100 the
                // first spot is a circle of radius 9.5 at (74, 42), shaded from (71, 39).
                d.drawCircle(Brush.radialGradient(listOf(lit, shad), Offset((x - 0.03f) * w, (y - 0.03f) * w), 0.11f * w), 0.095f * w, Offset(x * w, y * w)) }
            val leftColors = listOf(Color(4294952043L), Color(4294933018L))
            val gradientX = 0.24f * w; val gradientY = w * 0.52f
            val leftBrush = Brush.radialGradient(leftColors, Offset(gradientX, gradientY), gradientX)
            val leftRadius = 0.2f * w; val leftX = w * 0.28f
            d.drawCircle(leftBrush, leftRadius, Offset(leftX, 0.6f * w))
            d.drawOval(Color(4281262191L), Offset(w * 0.3f, 0.34f * w), Size(0.18f * w, 0.1f * w))
            val rightColors = listOf(Color(4294937226L), Color(4292222764L))
            val highlightY = 0.56f * w
            // leftX doubles as this gradient's radius, and gradientY and leftRadius later serve as
            // the position and width of the second oval, so the left shape's values shape both.
            d.drawCircle(Brush.radialGradient(rightColors, Offset(0.44f * w, highlightY), leftX), 0.23f * w, Offset(0.5f * w, 0.66f * w))
            val stemCorner = 0.02f * w
            d.drawRoundRect(Color(4287322667L), Offset(0.485f * w, 0.36f * w), Size(0.035f * w, 0.13f * w), CornerRadius(stemCorner, stemCorner))
            d.drawOval(Color(4281262191L), Offset(gradientY, 0.33f * w), Size(leftRadius, 0.11f * w))
            d.drawCircle(Color.White.copy(alpha = 0.55f), w * 0.055f, Offset(w * 0.41f, highlightY)); Unit }
        16 -> { val d = p1 as DrawScope
            val w = d.size.width; val cy = 0.08f * w; val by = 0.68f * w
            // The two rays mirror each other about 0.5w: they start at x = 0.86w and 0.14w, end at
            // x = 0.3w and 0.7w, and take opposite signs in the last argument.
            IconDrawing.drawRay(d, w, w * 0.86f, cy, w * 0.3f, by, -1.0f)
            IconDrawing.drawRay(d, w, w * 0.14f, cy, w * 0.7f, by, 1.0f)
            val disc = AppColors.hubGlow.copy(alpha = 0.85f); val center = Offset(w * 0.5f, 0.42f * w)
            d.drawCircle(disc, w * 0.06f, center)
            d.drawCircle(Color.White, w * 0.03f, center); Unit }
        else -> { val d = p1 as DrawScope
            val w = d.size.width; val h = d.size.height
            val wave = Path(); val tipX = 0.5f * w
            // The triangle points down, with its tip at (0.5w, h) and its top edge along y = 0.
            wave.moveTo(tipX, h); wave.lineTo(0.0f, 0.0f); wave.lineTo(w, 0.0f); wave.close()
            d.drawPath(wave, Color(4294916912L))
            // The same path is painted twice, first filled and then outlined, and the outline
            // width 3.0f does not scale with w.
            d.drawPath(wave, Color.White, style = Stroke(width = 3.0f))
            d.drawCircle(Color.White, w * 0.14f, Offset(tipX, h * 0.22f)); Unit }
    }
}
