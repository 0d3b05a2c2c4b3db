/*
 * Sets flagState to true inside a coroutine, waiting delayMillis first unless immediate is set or
 * the delay is not positive.
 */
package app.ads2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class DelayedStateSetter(
    val immediate: Boolean,
    val delayMillis: Int,
    val flagState: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        when {
            !immediate && delayMillis > 0 -> delay(delayMillis.toLong())
        }
        flagState.value = true
    }
}
