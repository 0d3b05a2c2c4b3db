/*
 * Suspends while animateTo drives the animatable toward 1f with LinearEasing, and calls onFinished only
 * after that call returns.
 */
package app.ads2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

class SlowestFadeInThenCallback(
val animatable: Animatable<Float, AnimationVector1D>,
val onFinished: () -> Unit) {
 suspend fun run() {
  // animate to 1 over 2800 ms, then notify
  animatable.animateTo(1f, tween(2800, 0, LinearEasing))
  onFinished()
 }
}
