/*
 * Waits 450 ms, then calls triggerFeedback; if the coroutine is cancelled during the wait, the
 * call is skipped.
 */
package app.ads2

import feedback.triggerFeedback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedCallback : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(delayScope: CoroutineScope) {
        delay(450L)
        triggerFeedback()
    }
}
