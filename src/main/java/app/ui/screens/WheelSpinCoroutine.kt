/*
 * Runs one wheel spin: it picks a random slot and animates the rotation so the wheel lands on that
 * slot's centre. It then reads back which slot the final angle actually falls in. Last, it updates
 * the shared spin states for a preview, an allowed daily spin or a refused one.
 */
package app.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import app.audio.SoundPlayer
import app.viewmodel.MainViewModel
import kotlin.random.Random

/** Spin choreography: picks a slot, lands the wheel rotation on it, then settles. */
internal suspend fun spinWheel(
    rotation: Animatable<Float, AnimationVector1D>,
    previewOnly: Boolean,
    repository: MainViewModel,
    spinning: MutableState<Boolean>,
    spinFinished: MutableState<Boolean>,
    previewResult: MutableState<Int?>,
    awardedSlot: MutableState<Int?>,
    clearedSlot: MutableState<Int?>,
    awardPending: MutableState<Boolean>,
) {
    val target = Random.nextInt(wheelValues.size)
    // Centre of the chosen 45° slot; the wheel turns five full rounds before landing there.
    val centerDeg = target * 45f + 22.5f
    // Brings the angle into the 0 to 360 range even when it is negative, so -30 becomes 330.
    val currentMod = ((rotation.value % 360f) + 360f) % 360f
    // This extra turn makes the final angle modulo 360 equal 360 minus centerDeg. For example,
    // slot 2 has its centre at 112.5, so starting from 0 the wheel adds 1800 plus 247.5.
    val desired = ((360f - centerDeg - currentMod) % 360f + 360f) % 360f
    rotation.animateTo(
        rotation.value + 1800f + desired,
        animationSpec = tween(durationMillis = 4200, easing = CubicBezierEasing(0.12f, 0.75f, 0.08f, 1f)))
    // The value comes from the angle the wheel actually reached, not from target.
    val landed = angleToSegment(rotation.value)
    val value = wheelValues[landed]
    spinning.value = false
    if (previewOnly) {
        // Preview spins show the result without the daily-spin check.
        spinFinished.value = false
        previewResult.value = value
        SoundPlayer.playWin()
    } else if (repository.localStore.canSpinToday()) {
        awardedSlot.value = value; SoundPlayer.playWin()
    } else {
        // A refused spin plays no sound and clears both the slot and the pending award.
        clearedSlot.value = null; awardPending.value = false
    }
}
