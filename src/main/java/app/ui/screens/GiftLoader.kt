/*
 * Fetches the player's withdrawals from the view model, publishes them to shared state, then
 * clears the loading flag.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import app.viewmodel.MainViewModel

class GiftLoader(
	private val repository: MainViewModel,
	private val giftsStore: MutableState<List<Any?>>,
	private val loadingState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		giftsStore.value = this.repository.loadMyWithdrawals()
		// This is set only after the list is stored.
		loadingState.value = false
	}
}
