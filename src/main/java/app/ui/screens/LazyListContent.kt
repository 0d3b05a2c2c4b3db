/*
 * Fills a lazy list with one LazyRowItemContent per item, giving each the same view model, result
 * callback and two shared states. The previous state is kept as a read-only State and cast back to
 * MutableState when passed on. That cast holds because the constructor only accepts a
 * MutableState.
 */
package app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.viewmodel.MainViewModel

private class LazyListContent(items: List<Any?>, viewModel: MainViewModel, onResult: (String) -> Any?, state: MutableState<Any?>, previous: MutableState<Any?>) : (LazyListScope) -> Any {
    private val items: List<Any?> = items
    private val viewModel: MainViewModel = viewModel
    private val onResult: (String) -> Any? = onResult
    private val state: MutableState<Any?> = state
    private val previous: State<Any?> = previous

    override fun invoke(lazyRow: LazyListScope): Any {
        // One row entry per item.
        lazyRow.items(items) { item ->
            LazyRowItemContent(item, viewModel, onResult, state, previous as MutableState<Any?>)
        }
        return Unit
    }
}
