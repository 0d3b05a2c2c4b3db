/*
 * Draws falling confetti, turning each particle into a rounded rectangle. Its horizontal position
 * sways on a sine wave, and its vertical position loops with the shared phase state. Particle x is
 * a fraction of the width, and that width is given in dp and converted to pixels with the canvas
 * density.
 */
package app.ads2

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import kotlin.math.sin

class ConfettiDrawer(
    private val widthDp: Dp,
    private val heightDp: Dp,
    private val particles: List<ConfettiPiece>,
    private val phaseState: State<Float>
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val widthPx = with(scope) { widthDp.toPx() }
        val heightPx = with(scope) { heightDp.toPx() }
        for (particle in particles) {
            val offset = particle.y0
            val phase = phaseState.value
            val speed = particle.speed
            val baseX = particle.x * widthPx
            val wave = sin((phaseState.value * speed + particle.y0) * 9.0f)
            val swayedX = particle.drift * wave + baseX
            val particleSize = particle.size
            val halfSize = particleSize / 2
            // The fall position wraps around so particles keep raining down
            val topLeft = Offset(
                swayedX - halfSize,
                ((phase * speed + offset) % 1.15f - 0.08f) * heightPx - particleSize / 4
            )
            scope.drawRoundRect(
                color = particle.color,
                topLeft = topLeft,
                size = Size(particleSize, halfSize),
                cornerRadius = CornerRadius(2.0f, 2.0f)
            )
        }
    }
}
