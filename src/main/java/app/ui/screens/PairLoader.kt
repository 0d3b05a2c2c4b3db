/*
 * Suspends on loadStats, then assigns the pair's components in order; if that call throws, neither
 * state changes.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import app.viewmodel.MainViewModel

/** Fills two counters from the view model's stat pair. */
private suspend fun pairLoader(
    repository: MainViewModel,
    first: MutableState<Int>,
    second: MutableState<Int>
) {
    val (firstCount, secondCount) = repository.loadStats()
    first.value = firstCount
    second.value = secondCount
}
