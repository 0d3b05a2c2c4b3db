/*
 * Draws one of two small icons on a Compose canvas. Kind 0 paints two stacked stars, and any other
 * kind paints a medal with two ribbon tails and three discs. The highlighted flag switches every
 * fill between theme colors and fixed colors.
 */
package app.ads2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.ui.theme.Gold
import app.ui.theme.GoldDark
import app.ui.theme.GoldLight
import app.ui.theme.Ribbon
import app.ui.util.createStarPath as starPath

class CanvasIconDrawer(
    private val kind: Int,
    private val highlighted: Boolean
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        when (kind) {
            0 -> {
                // Center and radii all come from the width. On a 100 px wide canvas both stars are
                // centered at (50, 50): the outer star has points at 50 and 22.5, the inner one at
                // 43 and 20.
                val radius = scope.size.width / 2.0f
                val outer = starPath(radius, radius, radius, 0.45f * radius)
                scope.drawPath(outer, if (highlighted) GoldDark else Color(4284175472L))
                scope.drawPath(
                    starPath(radius, radius, 0.86f * radius, 0.4f * radius),
                    if (highlighted) GoldLight else Color(4287530915L)
                )
            }
            else -> {
                val center = Offset(scope.size.width / 2.0f, scope.size.height / 2.0f)
                // Radius comes from the width while center.y comes from the height, so the tails
                // always end at the bottom edge.
                val radius = scope.size.width / 2.0f
                val backColor = if (highlighted) Ribbon else Color(4283058778L)
                // Left ribbon tail
                val sail = Path()
                sail.moveTo(center.x - 0.45f * radius, center.y + 0.35f * radius)
                sail.lineTo(center.x - 0.05f * radius, center.y + 0.35f * radius)
                // Each tail runs from 0.35 radius below center down to the bottom edge, with a
                // notch 0.22 radius above the bottom.
                sail.lineTo(center.x - 0.15f * radius, scope.size.height)
                sail.lineTo(center.x - 0.35f * radius, scope.size.height - 0.22f * radius)
                sail.lineTo(center.x - 0.62f * radius, scope.size.height)
                sail.close()
                // Right ribbon tail
                val back = Path()
                back.moveTo(center.x + 0.05f * radius, center.y + 0.35f * radius)
                back.lineTo(center.x + 0.45f * radius, center.y + 0.35f * radius)
                back.lineTo(center.x + 0.62f * radius, scope.size.height)
                back.lineTo(center.x + 0.35f * radius, scope.size.height - 0.22f * radius)
                back.lineTo(center.x + 0.15f * radius, scope.size.height)
                back.close()
                // Tails are drawn first so the discs cover their tops: the outer disc reaches
                // center.y + 0.6 radius, below the tails' top edge at 0.35.
                scope.drawPath(sail, backColor)
                scope.drawPath(back, backColor)
                // The three discs share a center 0.12 radius above the canvas center. With a
                // radius of 50 their radii are 36, 31 and 22 px.
                scope.drawCircle(
                    color = if (highlighted) GoldDark else Color(4284111470L),
                    radius = radius * 0.72f,
                    center = Offset(center.x, center.y - radius * 0.12f)
                )
                scope.drawCircle(
                    color = if (highlighted) Gold else Color(4286216846L),
                    radius = 0.62f * radius,
                    center = Offset(center.x, center.y - radius * 0.12f)
                )
                scope.drawCircle(
                    color = if (highlighted) GoldLight else Color(4288322222L),
                    radius = radius * 0.44f,
                    center = Offset(center.x, center.y - radius * 0.12f)
                )
            }
        }
    }
}

