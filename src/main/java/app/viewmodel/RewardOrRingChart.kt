/*
 * Acts as a one-argument function whose use is chosen by mode. One use returns a rewarded copy of
 * a PlayerProfile. The other draws a donut of segment counts, with the total in the middle, into a
 * DrawScope and returns Unit. Both cast the untyped argument and items to the types their mode
 * needs, so a mismatched pair throws ClassCastException.
 */
package app.viewmodel

import com.renlaro.app.data.AchievementDef
import com.renlaro.app.data.PlayerProfile
import app.ads2.DonutSegment
import app.ui.theme.AppColors
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas

// Mode 0 grants coins and achievements to a profile; any other mode draws the ring chart.
class RewardOrRingChart(private val amount: Int, private val mode: Int, private val items: List<*>) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val p: PlayerProfile = (p1 as PlayerProfile)
                val newCoins = p.coins + amount
                val newAchievements = p.achievementsUnlocked + (items as List<AchievementDef>).map { it.id }
                return p.copy(coins = newCoins, achievementsUnlocked = newAchievements)
            }
            else -> {
                val scope: DrawScope = (p1 as DrawScope)
                val w = scope.size.width
                val h = scope.size.height
                val stroke = w * 0.17f
                val dia = minOf(w, h)
                // A total of zero or less draws a filled disc with a smaller surface-colored disc
                // on top, and no arcs.
                if (amount <= 0) {
                    scope.drawCircle(Color.White.copy(alpha = 0.15f), radius = dia / 2f, center = Offset(w / 2f, h / 2f))
                    scope.drawCircle(AppColors.surface, radius = dia * 0.32f, center = Offset(w / 2f, h / 2f))
                } else {
                    // At -90 degrees the first arc starts at the top, and later arcs follow
                    // clockwise.
                    var start = -90f
                    (items as List<DonutSegment>).forEach { seg ->
                        if (seg.count > 0) {
                            // Each arc takes its share of 360 degrees. With a total of 10, a count
                            // of 3 sweeps 108 degrees and is drawn as 106 to leave a gap. The
                            // start then moves from -90 to 18.
                            val sweep = seg.count * 360f / amount
                            scope.drawArc(
                                color = seg.color, startAngle = start, sweepAngle = sweep - 2f,
                                useCenter = false,
                                topLeft = Offset(w * 0.08f, h * 0.08f),
                                size = Size(w * 0.84f, h * 0.84f),
                                style = Stroke(width = stroke)
                            )
                            start += sweep
                        }
                    }
                    scope.drawCircle(AppColors.surface, radius = dia * 0.30f, center = Offset(w / 2f, h / 2f))
                }
                val paint = android.graphics.Paint().apply {
                    color = android.graphics.Color.WHITE; textSize = 34f
                    typeface = android.graphics.Typeface.DEFAULT_BOLD
                    textAlign = android.graphics.Paint.Align.CENTER
                }
                // The baseline sits 12 pixels below the center so that the 34-pixel text looks
                // vertically centered.
                scope.drawContext.canvas.nativeCanvas.drawText("$amount", w / 2f, h / 2f + 12f, paint)
                return Unit
            }
        }
    }
}
