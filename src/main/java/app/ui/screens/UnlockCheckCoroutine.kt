/*
 * Shows the daily gift popup at most once. If unlockState is still false and the view model
 * reports the popup is due, it sets unlockState and timeState to true. It also launches the
 * dismissal on the view model's scope.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.viewmodel.MainViewModel
import kotlinx.coroutines.launch

class UnlockCheckCoroutine(viewModelStoreState: MainViewModel, unlockState: MutableState<Boolean>, timeState: MutableState<Boolean>) {
    private val viewModelStoreState: MainViewModel = viewModelStoreState
    private val unlockState: MutableState<Boolean> = unlockState
    private val timeState: MutableState<Boolean> = timeState

    suspend fun run() {
        if (unlockState.value) return
        if (viewModelStoreState.isDailyGiftPopupDue()) {
            unlockState.value = true
            viewModelStoreState.viewModelScope.launch {
                viewModelStoreState.dismissDailyGiftPopup()
            }
            timeState.value = true
        }
    }
}
