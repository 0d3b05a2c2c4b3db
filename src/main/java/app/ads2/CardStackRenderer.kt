/*
 * Draws a container of stacked colored layers onto a canvas when invoked with a DrawScope. Each
 * item's integer value picks a palette color for one slot, and the fraction empties slots from the
 * top of the stack down. Optional badge fields add a poured layer with a curved stream, drops and
 * ripples. Drawing runs in a fixed order so later layers cover earlier ones: a translucent
 * backdrop in the outline shape, the gradient segments from the bottom up, a rim and rising
 * bubbles at the stack surface, the pour, gloss highlights, and last the outline stroked as a
 * border whose color and width follow selected and dimmed.
 */
package app.ads2

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import app.ui.theme.AppColors
import app.ui.util.Composables.shiftLightness as shade

/**
 * Every input is a final field, so one instance draws the same picture on each call except for the
 * bubble phase, which is read from pulse every time.
 */
class CardStackRenderer(
    val items: List<Int>,
    /**
     * Number of slots to empty, counted back from the last item and clamped to [0, item count];
     * 1.5 with three items clears the last slot and halves the middle one.
     */
    val fraction: Float,
    /**
     * Looked up with each item's value modulo its size; it must not be empty whenever a segment is
     * tall enough to draw, or the integer remainder by zero throws ArithmeticException.
     */
    val palette: List<Color>,
    val showHighlight: Boolean,
    val badge: Color?,
    /**
     * Height of the poured layer in slot units; at 0.01 or below nothing is poured. It also sets
     * the phase of the drops and ripples.
     */
    val badgeLevel: Float,
    /**
     * The stream with its drops and ripples is drawn only when this is set.
     */
    val leftAligned: Boolean,
    /**
     * Picks where the stream starts: at 22% of the width when set, at 78% otherwise.
     */
    val rightSide: Boolean,
    val selected: Boolean,
    val dimmed: Boolean,
    val pulse: State<Float>,
) : (DrawScope) -> Unit {

    /**
     * Draws everything into the DrawScope it is given.
     */
    override fun invoke(drawScope: DrawScope) {
        val width = drawScope.size.width
        val height = drawScope.size.height
        // The top 5.5% of the height is a band covered by the white cap drawn at the end. The rest
        // splits into four equal slot heights, so four full items fill the container.
        val top = height * 0.055F
        val innerHeight = height - top
        val unitHeight = innerHeight / 4.0F
        // Segments and the pour are inset by 7% of the width on each side so the backdrop shows
        // around them.
        val inset = width * 0.07F
        // Only the bottom corners get the large 0.42-width radius. The same path is filled here as
        // a backdrop and stroked again at the end as the border.
        val outline = Path()
        val topLeftCorner = CornerRadius(8.0F, 8.0F)
        val topRightCorner = CornerRadius(8.0F, 8.0F)
        val bottomRadius = 0.42F * width
        val bottomLeftCorner = CornerRadius(bottomRadius, bottomRadius)
        val bottomRightCorner = CornerRadius(bottomRadius, bottomRadius)
        outline.addRoundRect(RoundRect(0.0F, top, width, height, topLeftCorner, topRightCorner,
                bottomRightCorner, bottomLeftCorner))
        drawScope.drawPath(outline, Color.White.copy(alpha = 0.22F))
        val items = this.items
        var count = items.size
        val levels: List<Float>
        if (count <= 0) {
            levels = emptyList()
        } else {
            // Every slot starts full; the fraction empties slots from the last one backwards.
            var remaining = this.fraction.coerceIn(0.0F, count.toFloat())
            val list = ArrayList<Float>(count)
            for (index in 0 until count) {
                list.add(1.0F)
            }
            // Walks back from the last index and takes up to one unit of remaining per slot: three
            // items with fraction 1.5 give levels [1, 0.5, 0].
            count--
            while (remaining > 0.0F && count >= 0) {
                val step = Math.min(remaining, 1.0F)
                list[count] = (1.0F - step).coerceIn(0.0F, 1.0F)
                remaining -= step
                count--
            }
            levels = list
        }
        val bottom = top + innerHeight
        var segmentColor = Color.Transparent
        // Scans from the end for the highest slot taller than one pixel; after previous(),
        // nextIndex() is that slot's index. Only that segment gets rounded top corners, and -1
        // means no segment is visible.
        val iterator = levels.listIterator(levels.size)
        var topIndex: Int
        while (true) {
            if (!iterator.hasPrevious()) {
                topIndex = -1
                break
            }
            if (iterator.previous() * unitHeight > 1.0F) {
                topIndex = iterator.nextIndex()
                break
            }
        }
        val itemCount = items.size
        // surface ends as the top y of the highest drawn segment and stays -1 when nothing is
        // drawn. segmentColor likewise keeps the last drawn color for the rim.
        var surface = -1.0F
        var segmentBottom = bottom
        for (index in 0 until itemCount) {
            val segmentHeight = levels[index] * unitHeight
            // Segments of one pixel or less are skipped without moving segmentBottom, so any
            // segment above rests directly on the last one drawn.
            if (!(segmentHeight <= 1.0F)) {
                val segmentTop = segmentBottom - segmentHeight
                val colorIndex = items[index]
                val palette = this.palette
                segmentColor = palette[colorIndex % palette.size]
                // The bottom segment follows the rounded base with a radius a little under the
                // outline's. Only the topmost visible segment gets soft top corners.
                val topCorner = if (index == topIndex) 6.0F else 0.0F
                val bottomCorner = if (index == 0) 0.38F * width else 0.0F
                val segmentPath = Path()
                val segmentTopLeft = CornerRadius(topCorner, topCorner)
                val segmentTopRight = CornerRadius(topCorner, topCorner)
                val segmentBottomLeft = CornerRadius(bottomCorner, bottomCorner)
                val segmentBottomRight = CornerRadius(bottomCorner, bottomCorner)
                segmentPath.addRoundRect(RoundRect(inset, segmentTop, width - inset, segmentBottom,
                        segmentTopLeft, segmentTopRight, segmentBottomRight, segmentBottomLeft))
                // The gradient runs from a +0.35 lerp of the color at the segment top, through the
                // base color, to a -0.25 lerp at the bottom.
                val lighter = shade(0.35F, segmentColor)
                val darker = shade(-0.25F, segmentColor)
                drawScope.drawPath(segmentPath,
                        Brush.verticalGradient(listOf(lighter, segmentColor, darker), segmentTop, segmentBottom))
                segmentBottom = segmentTop
                surface = segmentBottom
            }
        }
        // The rim band and the arc highlight sit on the stack surface and are drawn only when at
        // least one segment was drawn.
        if (surface >= 0.0F) {
            val rimColor = shade(0.45F, segmentColor)
            val rimOffset = Offset(inset, surface - 2.0F)
            val innerWidth = width - 2 * inset
            drawScope.drawRect(rimColor, rimOffset, Size(innerWidth, 10.0F))
            drawScope.drawArc(Color.White.copy(alpha = 0.45F), 180.0F, 180.0F, false,
                    Offset(inset + 2.0F, surface - 3.0F), Size(innerWidth - 4.0F, 8.0F),
                    style = Stroke(2.0F, cap = StrokeCap.Round))
        }
        if (this.showHighlight && !items.isEmpty() && surface >= 0.0F) {
            // Rising bubbles, staggered by a third of the pulse cycle each.
            val positions = listOf(0.3F, 0.52F, 0.72F)
            for (index in 0 until 3) {
                val phase = pulse.value
                val offset = index.toFloat()
                // Each bubble rises from bottom to surface as progress goes from 0 to 1 and fades
                // as it climbs; with phase 0.8 the third bubble sits at (0.66 + 0.8) % 1 = 0.46.
                val progress = (0.33F * offset + phase) % 1.0F
                drawScope.drawCircle(Color.White.copy(alpha = (1.0F - progress) * 0.55F), 2.5F + offset * 0.8F,
                        Offset(positions[index] * width,
                                bottom - (bottom - surface) * progress))
            }
        }
        val badge = this.badge
        if (badge != null) {
            val level = this.badgeLevel
            if (level > 0.01F) {
                // The pour starts on top of items.size() full slots, whatever the fraction is:
                // with two items and unit height 25 it is top + 50.
                val pourBottom = (4 - items.size) * unitHeight + top
                // The pour is level slot units tall, capped at the space above plus one unit, and
                // its top never rises above top; level 0.5 with unit 25 gives a 12.5-pixel layer.
                val pourTop = (pourBottom - (level * unitHeight).coerceAtMost(pourBottom - top + unitHeight)).coerceAtLeast(top)
                val pourPath = Path()
                val pourTopLeft = CornerRadius(5.0F, 5.0F)
                val pourTopRight = CornerRadius(5.0F, 5.0F)
                val pourBottomLeft = CornerRadius(0.0F, 0.0F)
                val pourBottomRight = CornerRadius(0.0F, 0.0F)
                pourPath.addRoundRect(RoundRect(inset, pourTop, width - inset, pourBottom,
                        pourTopLeft, pourTopRight, pourBottomRight, pourBottomLeft))
                // Same three-stop gradient as the segments, but with +0.4 and -0.2 lerps of the
                // badge color.
                val lighter = shade(0.4F, badge)
                val darker = shade(-0.2F, badge)
                drawScope.drawPath(pourPath,
                        Brush.verticalGradient(listOf(lighter, badge, darker), pourTop, pourBottom))
                val rimColor = shade(0.45F, badge)
                // rimTop also anchors the ripple outlines drawn below.
                val rimTop = pourTop - 2.0F
                drawScope.drawRect(rimColor, Offset(inset, rimTop),
                        Size(width - 2 * inset, 10.0F))
                if (leftAligned) {
                    // Stream drawn as a quadratic curve from the side of the top down to the surface.
                    val streamStartY = top + 2.0F
                    val rightSide = this.rightSide
                    val streamStartX = (if (rightSide) 0.22F else 0.78F) * width
                    val controlX = width * (if (rightSide) 0.3F else 0.7F)
                    val controlY = (streamStartY + pourTop) / 2.0F
                    val streamEndX = width * 0.5F
                    val streamEndY = pourTop + 4.0F
                    if (streamEndY > streamStartY) {
                        val stream = Path()
                        stream.moveTo(streamStartX, streamStartY)
                        stream.quadraticTo(controlX, controlY, streamEndX, streamEndY)
                        drawScope.drawPath(stream, shade(0.3F, badge),
                                style = Stroke(width * 0.2F, cap = StrokeCap.Round))
                        // Drops ride the stream using the quadratic Bézier weights (1−t)², 2(1−t)t
                        // and t², half a cycle apart; level 0.4 gives progress 0.68 and (0.5 +
                        // 0.68) % 1 = 0.18.
                        for (index in 0 until 2) {
                            val progress = (index * 0.5F + 1.7F * level) % 1.0F
                            val dropColor = shade(0.4F, badge)
                            val inverse = 1.0F - progress
                            val startWeight = inverse * inverse
                            val controlWeight = inverse * 2.0F * progress
                            val endWeight = progress * progress
                            drawScope.drawCircle(dropColor, width * 0.12F,
                                    Offset(endWeight * streamEndX + (controlWeight * controlX + startWeight * streamStartX),
                                            endWeight * streamEndY + (controlWeight * controlY + startWeight * streamStartY)))
                        }
                        // Two ripple outlines at the rim widen as progress advances, at two cycles
                        // per level unit, and fade out as progress nears 1.
                        for (index in 0 until 2) {
                            val progress = (index * 0.5F + level * 2.0F) % 1.0F
                            val rippleColor = Color.White.copy(alpha = (1.0F - progress) * 0.5F)
                            val spread = progress * width
                            drawScope.drawRect(rippleColor,
                                    Offset(streamEndX - (spread * 0.12F + 0.25F * width), rimTop),
                                    Size(spread * 0.24F + streamEndX, 8.0F),
                                    style = Stroke(2.0F))
                        }
                    }
                }
            }
        }
        // The highlights come after the contents so they lie on top: a vertical gloss strip at 16%
        // of the width, the white cap across the top band overhanging by 2 pixels on each side,
        // and a thin line just beneath it.
        val white = Color.White
        val glossColor = white.copy(alpha = 0.35F)
        val glossOffset = Offset(0.16F * width, top + 6.0F)
        val glossSize = Size(0.1F * width, innerHeight - 14.0F)
        val glossRadius = 0.05F * width
        drawScope.drawRoundRect(glossColor, glossOffset, glossSize, CornerRadius(glossRadius, glossRadius))
        drawScope.drawRoundRect(white, Offset(-2.0F, 0.0F), Size(width + 4.0F, top),
                CornerRadius(6.0F, 6.0F))
        drawScope.drawRoundRect(white.copy(alpha = 0.55F), Offset(0.14F * width, top + 2.0F),
                Size(width * 0.72F, 3.0F), CornerRadius(2.0F, 2.0F))
        val selected = this.selected
        val dimmed = this.dimmed
        // Selected takes precedence over dimmed, and either state thickens the border from 3 to 5
        // pixels.
        val borderColor = if (selected) AppColors.primary else if (dimmed) AppColors.secondary else white.copy(alpha = 0.75F)
        val stroke = Stroke(if (!selected && !dimmed) 3.0F else 5.0F)
        drawScope.drawPath(outline, borderColor, style = stroke)
    }
}
