/*
 * Setup-then-tick routine that writes only to the Compose states passed in; it never exits on its
 * own and runs until its coroutine is cancelled.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import app.viewmodel.MainViewModel
import kotlinx.coroutines.delay

/**
 * Refreshes the view model's data, starts its admin sync and loads the two stat
 * counters, then stamps the current time every 30 seconds.
 */
suspend fun statsRefreshLoop(
    repository: MainViewModel,
    totalCouponsState: MutableState<Int>,
    totalPrizesState: MutableState<Int>,
    statsUpdatedState: MutableState<Long>
) {
    repository.refreshData()
    repository.startAdminSync()
    val (totalCoupons, totalPrizes) = repository.loadStats()
    totalCouponsState.value = totalCoupons
    totalPrizesState.value = totalPrizes
    while (true) {
        // Counts load once above; each tick only restamps the time, and delay is where
        // cancellation lands.
        delay(30_000L)
        statsUpdatedState.value = System.currentTimeMillis()
    }
}
