/*
 * Every 100 ms, drops entries whose expiresAt has passed, and stops once a win is flagged; the map
 * is reassigned only when something was removed, so ticks with no change write no state.
 */
package app.game

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun expiryCleanupLoop(
        won: MutableState<Boolean>,
        winRecorded: MutableState<Boolean>,
        entries: MutableState<Map<Int, SpawnedItem>>,
) {
        while (true) {
            delay(100)
            if (won.value || winRecorded.value) return
            val cutoff = System.currentTimeMillis()
            val next = entries.value.filter { (_, v) -> v.expiresAt > cutoff }
            if (next.size != entries.value.size) entries.value = next
        }
    }
