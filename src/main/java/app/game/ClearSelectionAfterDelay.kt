/*
 * Resets a selection index to -1 after 600 ms, skipping the wait when nothing is selected.
 */
package app.game

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun clearSelectionAfterDelay(selectedState: MutableState<Int>) {
    if (selectedState.value >= 0) {
        delay(600)
        selectedState.value = -1
    }
}
