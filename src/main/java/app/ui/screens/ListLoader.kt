/*
 * Items are assigned before loading clears, and if loadItems throws, loading stays true.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import app.viewmodel.MainViewModel
import kotlinx.coroutines.CoroutineScope

/** Loads a list from the view model and clears the loading flag. */
class ListLoader(
    private val repository: MainViewModel,
    private val items: MutableState<List<Any?>>,
    private val loading: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        items.value = repository.loadItems()
        loading.value = false
    }
}
