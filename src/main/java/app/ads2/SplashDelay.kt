/*
 * Waits 450 milliseconds, then plays the coin sound.
 */
package app.ads2

import app.audio.SoundPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class SplashDelay : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(450)
        SoundPlayer.playCoin()
    }
}
