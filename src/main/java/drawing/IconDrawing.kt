/*
 * Small drawing pieces shared by the Canvas icons.
 */
package drawing

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.ui.theme.AppColors

object IconDrawing {
    /**
     * Draws one light ray as a thin triangle from (startX, startY) to a base at endY that is 0.12w
     * wide and opens towards side (+1 right, -1 left) from endX.
     */
    @JvmStatic
    fun drawRay(scope: DrawScope, w: Float, startX: Float, startY: Float, endX: Float, endY: Float, side: Float) {
        val ray = Path()
        ray.moveTo(startX, startY)
        ray.lineTo(endX, endY)
        ray.lineTo(endX + side * w * 0.12f, endY)
        ray.close()
        scope.drawPath(ray, AppColors.hubGlow.copy(alpha = 0.6f))
    }
}
