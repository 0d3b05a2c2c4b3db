/*
 * Loops until the calling coroutine is cancelled at a delay; each reset is launched in
 * viewModelScope, so the loop never waits for it and cancelling the caller leaves started resets
 * running.
 */
package app.ui.screens

import androidx.compose.runtime.MutableLongState
import androidx.lifecycle.viewModelScope
import app.viewmodel.MainViewModel
import app.viewmodel.resetDailyMissions
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Refreshes once, then every 20 seconds stamps the current time and refreshes again.
suspend fun periodicRefresh(viewModel: MainViewModel, timer: MutableLongState) {
    viewModel.viewModelScope.launch { viewModel.resetDailyMissions() }
    delay(20_000)
    while (true) {
        val curMillis = System.currentTimeMillis()
        timer.longValue = curMillis
        viewModel.viewModelScope.launch { viewModel.resetDailyMissions() }
        delay(20_000)
    }
}
