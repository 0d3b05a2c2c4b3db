/*
 * Collects tertiaryFlow (the vibration setting) from the activity's vm into SoundPlayer, and
 * discards whatever ends the collection.
 */
package ui

import app.audio.SoundPlayer
import com.renlaro.app.MainActivity

suspend fun MainActivity.collectTertiaryFlow() {
    // Any failure while collecting is caught and discarded
    try {
        val flow = vm.tertiaryFlow
        flow.collect { SoundPlayer.vibrationEnabled = it }
    } catch (e: Throwable) {
    }
}
