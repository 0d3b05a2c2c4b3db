/*
 * Suspends while animateTo drives the animatable toward 1f using LinearEasing, and calls onFinished only
 * after it resumes.
 */
package app.ads2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

class SlowFadeInThenCallback(
val animatable: Animatable<Float, AnimationVector1D>,
val onFinished: () -> Unit) {
 suspend fun run() {
  // animate to 1 over 1500 ms, then notify
  animatable.animateTo(1f, tween(1500, 0, LinearEasing))
  onFinished()
 }
}
