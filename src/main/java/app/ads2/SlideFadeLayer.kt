/*
 * Sets alpha to alpha and translationY to minus size.height times slideFraction, so 0.25 of 200 gives -50.
 */
package app.ads2

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

class SlideFadeLayer(val alpha: Float, val slideFraction: Float) : (Any) -> Any {
    override operator fun invoke(obj: Any): Any {
        val graphicsLayerScope = obj as GraphicsLayerScope
        graphicsLayerScope.alpha = alpha
        graphicsLayerScope.transformOrigin = TransformOrigin(0.5f, 1.0f)
        graphicsLayerScope.translationY = -(graphicsLayerScope.size.height * slideFraction)
        return Unit
    }
}
