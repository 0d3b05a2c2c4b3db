/*
 * Coroutine block, usable with launch, that drives the given Animatable scale to 1 over 700 ms
 * with linear easing, suspending until it finishes or is cancelled.
 */
package app.game

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

internal class PopInAnimation(private val scale: Animatable<Float, AnimationVector1D>) : suspend (CoroutineScope) -> Unit {
    suspend override fun invoke(scope: CoroutineScope) {
        val spec: TweenSpec<Float> = tween(700, easing = LinearEasing)
        scale.animateTo(1.0f, spec)
    }
}
