/*
 * Turns a finished drag into a one-step slide of the block at index, using the offset accumulated
 * during the drag.
 */
package app.game

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.util.unpackFloat1
import androidx.compose.ui.util.unpackFloat2
import app.viewmodel.MainViewModel
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.hypot

class SwipeHandler(val dragOffset: Ref.LongRef, val index: Int, val viewModel: MainViewModel, val count: Int, val state: MutableState<BlockEscapeState>) : () -> Unit {

	override fun invoke() {
		// The ref holds the drag as a packed pair of floats.
		val offset = Offset(unpackFloat1(dragOffset.element), unpackFloat2(dragOffset.element))
		val drag = offset.getDistance()

		// Drags of 40 or less are ignored.
		if (drag > 40.0f) {
			val dx = offset.x
			val dy = offset.y
			// The dominant axis of the swipe decides the direction; the pair's second value is the horizontal step.
			val direction = if (hypot(dx, dy).toFloat() < 40.0f) {
				null
			} else if (abs(dx) > abs(dy)) {
				val vx = if (dx > 0.0f) 1 else -1
				// For example, dx=60 and dy=-20 give (0, 1), one step right.
				0 to vx
			} else {
				// Ties go vertical, so dx=30 and dy=-30 give (-1, 0).
				val vy = if (dy > 0.0f) 1 else -1
				vy to 0
			}

			if (direction != null) {
				slideBlock(viewModel, count, state, index, direction.first, direction.second)
			}
		}
	}
}
