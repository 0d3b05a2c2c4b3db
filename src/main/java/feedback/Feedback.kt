/*
 * The haptic feedback behind the VIBRATION setting: a short vibration through the system vibrator,
 * nothing while the setting is off.
 */
package feedback

import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import app.audio.SoundPlayer

fun triggerFeedback() {
    if (!SoundPlayer.vibrationEnabled) return
    val vibrator = SoundPlayer.appContext?.getSystemService(Vibrator::class.java) ?: return
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) vibrator.vibrate(VibrationEffect.createOneShot(40L, VibrationEffect.DEFAULT_AMPLITUDE))
    else @Suppress("DEPRECATION") vibrator.vibrate(40L)
}
