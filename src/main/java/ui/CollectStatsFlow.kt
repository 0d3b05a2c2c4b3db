/*
 * Collects statsFlow (the music setting) from the activity's vm into SoundPlayer through a
 * collector that also looks at the activity, and discards whatever ends the collection.
 */
package ui

import androidx.lifecycle.Lifecycle
import app.audio.SoundPlayer
import com.renlaro.app.MainActivity

suspend fun MainActivity.collectStatsFlow() {
    // Any failure while collecting is caught and discarded
    try {
        val flow = vm.statsFlow
        flow.collect { enabled ->
            SoundPlayer.musicEnabled = enabled
            // Music only starts while the activity is in the foreground; turning it off pauses it.
            if (!enabled) SoundPlayer.musicPlayer?.let { if (it.isPlaying) it.pause() }
            else if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) SoundPlayer.playMusic()
        }
    } catch (e: Throwable) {
    }
}
