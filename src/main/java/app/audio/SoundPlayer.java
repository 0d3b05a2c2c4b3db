/*
 * Static sound facade shared across the app: short effects play from soundPool by name through the
 * soundIds map, music plays through musicPlayer, and volatile flags skip each kind of playback
 * until it is ready or while it is disabled.
 */
package app.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import kotlin.ResultKt;

import java.util.LinkedHashMap;

public abstract class SoundPlayer {
    public static SoundPool soundPool;
    public static MediaPlayer musicPlayer;
    public static volatile boolean musicReady = false;
    public static volatile boolean sfxEnabled = true;
    public static volatile boolean musicEnabled = true;
    public static volatile boolean vibrationEnabled = true;
    public static volatile boolean loaded = false;
    // The application context RenlaRoApp hands to the audio; the vibration (feedback.triggerFeedback) uses it.
    public static volatile Context appContext;
    // Sound name -> loaded SoundPool sound id.
    public static final LinkedHashMap<String, Integer> soundIds = new LinkedHashMap<>();

    public static void playSound(String name) {
        if (sfxEnabled && loaded) {
            try {
                Integer num = soundIds.get(name);
                if (num == null) {
                    return;
                }
                int soundId = num;
                // Copying the static pool into a local before the null check means a concurrent
                // reassignment cannot null it between the check and play.
                SoundPool pool = soundPool;
                if (pool != null) {
                    // Plays on both channels at 0.9 volume, with priority 1, no looping and normal
                    // rate.
                    pool.play(soundId, 0.9f, 0.9f, 1, 0, 1.0f);
                }
            } catch (Throwable throwable) {
                // Any playback failure goes to ResultKt.createFailure instead of reaching the
                // caller.
                ResultKt.createFailure(throwable);
            }
        }
    }

    public static void playClick() {
        playSound("click");
    }

    public static void playCoin() {
        playSound("coin");
    }

    public static void playPop() {
        playSound("pop");
    }

    public static void playWin() {
        playSound("win");
    }

    public static void playMusic() {
        if (musicEnabled && musicReady) {
            try {
                MediaPlayer mediaPlayer = musicPlayer;
                if (mediaPlayer == null) {
                    return;
                }
                // Repeated calls while the track is playing do not call start again.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            } catch (Throwable throwable) {
                ResultKt.createFailure(throwable);
            }
        }
    }
}
