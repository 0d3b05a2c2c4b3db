/*
 * Waits 450 milliseconds, then plays the coin sound.
 */
package app.ads2

import app.audio.SoundPlayer
import kotlinx.coroutines.delay

class SplashDelay {
    suspend operator fun invoke() {
        delay(450)
        SoundPlayer.playCoin()
    }
}
