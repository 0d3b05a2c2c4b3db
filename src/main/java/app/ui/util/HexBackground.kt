/*
 * The Water Sort backdrop: the night-sky gradient with a faint honeycomb of hexagon outlines over
 * it, and the screen's content on top.
 */
package app.ui.util

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import app.ui.theme.AppColors
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

@Composable
fun HexBackground(content: @Composable () -> Unit) {
    Box(
        Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(listOf(AppColors.BackgroundTop, AppColors.BackgroundMiddle, AppColors.BackgroundBottom))
            )
    ) {
        Canvas(Modifier.fillMaxSize()) {
            // Pointy-top hexagons of radius 28 px; every other row is shifted by half a hexagon.
            val r = 28f
            val w = sqrt(3f) * r
            val h = 1.5f * r
            var row = 0
            var y = 0f
            while (y < size.height + r) {
                var x = if (row % 2 == 0) 0f else w / 2f
                while (x < size.width + w) {
                    val hex = Path()
                    for (i in 0 until 6) {
                        val angle = PI / 6 + i * PI / 3
                        val px = x + r * cos(angle).toFloat()
                        val py = y + r * sin(angle).toFloat()
                        if (i == 0) hex.moveTo(px, py) else hex.lineTo(px, py)
                    }
                    hex.close()
                    drawPath(hex, Color.White.copy(alpha = 0.05f), style = Stroke(1.5f))
                    x += w
                }
                y += h
                row++
            }
        }
        content()
    }
}
