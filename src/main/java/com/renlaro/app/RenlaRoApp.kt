/*
 * Initializes the app's services when the process starts. It synthesizes and loads game audio on a
 * worker thread, so synthesis, file writes and MediaPlayer.prepare never block the main thread.
 * The shared audio state lives in SoundPlayer's fields, and initAudio fills them in a set order:
 * sound ids and pool first, then the music player, and only then the loaded flag.
 */
package com.renlaro.app

import app.ads.AdManager
import android.app.Application
import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import app.audio.SoundPlayer
import app.audio.WaveSynth
import com.renlaro.app.notifications.ensureRenlaRoNotificationChannel
import com.google.firebase.FirebaseApp
import java.io.File

/**
 * Application entry point.
 *
 * Every start-up step runs in its own runCatching, so a failing step does not stop the others.
 */
class RenlaRoApp : Application() {

    override fun onCreate() {
        super.onCreate()

        runCatching { FirebaseApp.initializeApp(this) }

        runCatching { ensureRenlaRoNotificationChannel(this) }

        runCatching { AdManager.initialize(this) }

        // Synthesize all sound effects and the background music to cache files, then load
        // both on a background thread.
        runCatching { Thread { initAudio(this) }.start() }
    }

    private fun initAudio(ctx: Context) {
        SoundPlayer.appContext = ctx
        // loaded is set only after every step succeeds, so a run that failed midway leaves it
        // false and a later call tries again.
        if (SoundPlayer.loaded) return
        runCatching {
            val dir = File(ctx.cacheDir, "renlaro_sfx").apply { mkdirs() }
            // Up to six effects can play at once.
            val pool = SoundPool.Builder()
                .setMaxStreams(6)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                )
                .build()
            listOf("click", "pop", "tick", "coin", "win", "splash", "error").forEach { name ->
                val f = File(dir, "$name.wav")
                // Cached WAVs are reused across launches; only a missing or zero-length file is
                // synthesized again.
                if (!f.exists() || f.length() == 0L) {
                    f.writeBytes(WaveSynth.toWav(WaveSynth.pcmFor(name)))
                }
                // Each load returns an id that is stored under the effect's name, so playback can
                // look it up by that name.
                val id = pool.load(f.path, 1)
                SoundPlayer.soundIds[name] = id
            }
            // The pool is published even if the music setup below then fails.
            SoundPlayer.soundPool = pool
            // Synthesize the background music to a cached WAV that MediaPlayer loops.
            val musicFile = File(dir, "music_loop.wav")
            if (!musicFile.exists() || musicFile.length() == 0L) {
                musicFile.writeBytes(WaveSynth.toWav(WaveSynth.buildMelody()))
            }
            val player = MediaPlayer().apply {
                setDataSource(musicFile.path)
                isLooping = true
                // Music plays at 0.16 on both channels, which keeps it quiet under the effects.
                setVolume(0.16f, 0.16f)
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                )
                // prepare blocks until the player is ready; this is acceptable only because the
                // method runs off the main thread.
                prepare()
            }
            SoundPlayer.musicPlayer = player
            SoundPlayer.musicReady = true
            SoundPlayer.loaded = true
            // Start the music as soon as it's ready, if it's enabled.
            if (SoundPlayer.musicEnabled) SoundPlayer.playMusic()
        }
    }
}
