/*
 * Applies an animated value to a graphics layer. Variant 0 drives alpha and other variants drive
 * vertical offset, falling back to opaque or unshifted when not visible.
 */
package app.game

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerBlock(val visible: Boolean, val amount: State<Float>, val variant: Int) : (GraphicsLayerScope) -> Unit {

	override fun invoke(layer: GraphicsLayerScope) {
		if (variant == 0) {
			layer.alpha = if (visible) amount.value else 1.0f
		} else {
			layer.translationY = if (visible) amount.value else 0.0f
		}
	}
}
