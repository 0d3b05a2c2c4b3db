/*
 * Defines a suspend lambda object, meant to be launched as a coroutine, that auto-advances a lazy
 * list forever and wraps back to the first item after the last.
 */
package app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Every 3 seconds, scrolls to the next item unless the list is being scrolled
// or the last interaction was less than 4 seconds ago.
class PeriodicRefreshLoop(
	private val state: LazyListState,
	private val items: List<*>,
	private val lastTickTime: MutableState<Long>
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		while (true) {
			delay(3000L)
			// lastTickTime is read on every pass, so updating that shared state postpones the next
			// advance.
			if (!state.isScrollInProgress && System.currentTimeMillis() - lastTickTime.value > 4000L) {
				// The modulo wraps the index: with 5 items and first visible index 4, next is 0.
				val next: Int = (state.firstVisibleItemIndex + 1) % items.size
				// a failed scroll must not end the loop
				runCatching {
					state.animateScrollToItem(next)
				}
			}
		}
	}
}
