/*
 * Suspends while animateTo drives the animatable toward 1f with FastOutSlowInEasing, and calls onFinished once
 * it resumes.
 */
package app.ads2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

class QuickFadeInThenCallback(
val animatable: Animatable<Float, AnimationVector1D>,
val onFinished: () -> Unit) {
 suspend fun run() {
  // animate to 1 over 900 ms, then notify
  animatable.animateTo(1f, tween(900, 0, FastOutSlowInEasing))
  onFinished()
 }
}
