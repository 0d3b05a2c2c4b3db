/*
 * Drives a pour animation by writing eased progress into a shared controller about every 16 ms
 * until 950 ms have passed. It then clears the pour state and progress before calling onFinished.
 */
package app.game

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Cubic ease-in-out of the pour progress over 950 ms, then resets the pour state.
class EaseInAnimation(private val animState: PourAnimController, private val onFinished: () -> Any?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val startTime = System.currentTimeMillis()
        while (true) {
            val elapsed = (System.currentTimeMillis() - startTime).toFloat()
            val stepped = (elapsed / 950f).coerceIn(0f, 1f)
            
            val eased = if (stepped < 0.5f) {
                4f * stepped * stepped * stepped
            } else {
                // The second half mirrors the first and meets it at 0.5. At 0.75 this gives 1 -
                // 0.5³/2 = 0.9375.
                1f - (-2f * stepped + 2f).let { it * it * it } / 2f
            }
            animState.progress.value = eased
            
            if (stepped >= 1f) break
            delay(16L)
        }
        
        animState.pourState.value = null
        animState.progress.value = 0f
        
        onFinished()
    }
}
