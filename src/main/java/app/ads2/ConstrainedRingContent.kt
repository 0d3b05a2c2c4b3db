/*
 * Wraps a ring drawer so the composer can cache it under a key tied to kind.
 */
package app.ads2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** BoxWithConstraints content that fills the box with a canvas drawing the ring animation of the given kind. */
class ConstrainedRingContent(
val progress: Animatable<Float, AnimationVector1D>,
val kind: Int) {
 @Composable
 operator fun invoke(scope: BoxWithConstraintsScope) {
   val fill = Modifier.fillMaxSize()
   // A new RingAndClockDrawer is stored only when progress or kind changes; otherwise the stored one is
   // reused.
   val drawer = remember(progress, kind) {
    when (kind) {
     0 -> RingAndClockDrawer(progress, 0)
     else -> RingAndClockDrawer(progress, 1)
    }
   }
   Canvas(fill) { drawer(this) }
 }
}
