/*
 * Animates the given scale to 0 over 700 ms with tween's default easing, interrupting any
 * animation already running on that Animatable.
 */
package app.game

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

internal class PopOutAnimation(private val scale: Animatable<Float, AnimationVector1D>) : suspend (CoroutineScope) -> Unit {
    suspend override fun invoke(scope: CoroutineScope) {
        val spec: TweenSpec<Float> = tween(700)
        scale.animateTo(0.0f, spec)
    }
}
