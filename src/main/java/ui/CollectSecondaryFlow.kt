/*
 * Collects secondaryFlow (the sound-effects setting) from the activity's vm into SoundPlayer, and
 * discards whatever ends the collection.
 */
package ui

import app.audio.SoundPlayer
import com.renlaro.app.MainActivity

suspend fun MainActivity.collectSecondaryFlow() {
    // Any failure while collecting is caught and discarded
    try {
        val flow = vm.secondaryFlow
        flow.collect { SoundPlayer.sfxEnabled = it }
    } catch (e: Throwable) {
    }
}
