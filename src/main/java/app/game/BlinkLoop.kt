/*
 * Spawns a fruit at once, then again after each delay until a win is flagged. The delay is 650 ms
 * minus 40 ms per speed level above 1, never below 350 ms: level 5 waits 490 ms, and level 9 or
 * higher waits 350 ms.
 */
package app.game

import androidx.compose.runtime.MutableState
import app.ui.main.UiHelpers
import kotlinx.coroutines.delay

internal suspend fun blinkLoop(
        state: MutableState<Map<Int, SpawnedItem>>,
        speedLevel: MutableState<Int>,
        won: MutableState<Boolean>,
        winRecorded: MutableState<Boolean>,
) {
        UiHelpers.spawnFruit(state, speedLevel, false)
        while (true) {
            val level = speedLevel.value.coerceAtLeast(1)
            val interval = (650L - (level - 1) * 40L).coerceAtLeast(350L)
            delay(interval)
            if (won.value || winRecorded.value) return
            UiHelpers.spawnFruit(state, speedLevel, true)
        }
    }
