/*
 * Items are assigned before loading clears, and if loadItems throws, loading stays true.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import app.viewmodel.MainViewModel
import com.renlaro.app.data.WithdrawalRequest

/** Loads a list from the view model and clears the loading flag. */
suspend fun loadList(
    repository: MainViewModel,
    items: MutableState<List<WithdrawalRequest>>,
    loading: MutableState<Boolean>
) {
    items.value = repository.loadItems()
    loading.value = false
}
