/*
 * Suspends to fetch lucky draw stats, then stores their first component in the given state.
 */
package app.ui.screens

import app.viewmodel.MainViewModel

private suspend fun StatusUpdater(
    viewModel: MainViewModel,
    state: androidx.compose.runtime.MutableState<Int?>
) {
    val (winner) = viewModel.getLuckyDrawStats()
    state.value = winner
}
