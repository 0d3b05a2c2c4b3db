/*
 * Runs the data refresh, admin sync and tournament ranking load once. It then writes the device
 * clock into serverTimeState every 30 seconds until the calling coroutine is cancelled.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import app.viewmodel.MainViewModel
import com.renlaro.app.data.TournamentRow
import kotlinx.coroutines.delay

suspend fun BalancePoller(vm: MainViewModel, top10State: MutableState<List<TournamentRow>?>, serverTimeState: MutableState<Long>) {
    vm.refreshData()
    vm.startAdminSync()
    top10State.value = vm.loadTournamentRanking()
    // Refresh the clock every 30 seconds until cancelled.
    while (true) {
        // delay is the cancellation point that ends this otherwise endless loop.
        delay(30000L)
        serverTimeState.value = System.currentTimeMillis()
    }
}
