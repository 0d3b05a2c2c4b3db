/*
 * Refreshes a clock state with the current time every 30 seconds, looping until its coroutine is
 * cancelled.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class ClockTicker(clockState: MutableState<Long>) {
    private val clockState: MutableState<Long> = clockState

    suspend fun run() {
        while (true) {
            delay(30 * 1000L)
            clockState.value = System.currentTimeMillis()
        }
    }
}
