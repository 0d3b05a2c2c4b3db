/*
 * Applies a uniform scale and an alpha to a graphics layer, each read from its own float state.
 */
package app.ads2

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerUpdater(
    private val value: State<Float>,
    private val alphaState: State<Float>,
    private val kind: Int
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(block: GraphicsLayerScope) {
        when (kind) {
            0 -> {
                // One value drives both axes, so 0.5 halves width and height alike around the
                // layer's transform origin.
                block.scaleX = value.value
                block.scaleY = value.value
                block.alpha = alphaState.value
            }
            else -> {
                block.scaleX = value.value
                block.scaleY = value.value
                block.alpha = alphaState.value
            }
        }
    }
}
