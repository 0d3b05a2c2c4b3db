/*
 * Applies a paid hint to the water-sort state; when the charge fails, neither the state nor the
 * message changes.
 */
package app.game

import app.viewmodel.MainViewModel
import androidx.compose.runtime.MutableState

internal suspend fun hintAction(
    viewModel: MainViewModel,
    hintPair: Pair<Int, Int>,
    tubesState: MutableState<WaterSortState>,
    messageState: MutableState<String?>,
) {
    // Spend 60 coins, then select the hinted source tube and show the hinted move.
    if (viewModel.spendCoins(60)) {
        val state = tubesState.value
        tubesState.value = state.copy(hint = hintPair, selected = hintPair.first)
        // State indices are zero-based, so +1 turns the pair (0, 2) into "tube 1 into tube 3".
        messageState.value = "Hint: pour tube ${hintPair.first + 1} into tube ${hintPair.second + 1}."
    }
}
