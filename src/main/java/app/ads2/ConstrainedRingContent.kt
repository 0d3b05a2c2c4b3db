/*
 * Wraps a ring drawer so the composer can cache it under a key tied to kind.
 */
package app.ads2

import androidx.compose.foundation.layout.FillElement

/** BoxWithConstraints content that fills the box with a canvas drawing the ring animation of the given kind. */
class ConstrainedRingContent(
val progress: n.c_2,
val kind: Int) : (Any?, Any?, Any?) -> Any? {
 override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
  val composer = composerArg as I.r_2
  val changed = (changedArg as Number).toInt()
  // skip when nothing changed and the composer allows skipping
  if ((changed and 0x11) == 16 && composer.A()) {
   composer.P()
  } else {
   val fill: FillElement = androidx.compose.foundation.layout.c_2.b
   composer.V(when (kind) {
    0 -> -1730964797
    else -> 176496086
   })
   val progressChanged = composer.i(progress)
   var drawer = composer.K()
   // A new RingAndClockDrawer is stored only when composer.i(progress) reports a change or K()
   // returns I.m_2.a; otherwise the stored one is reused.
   if (progressChanged || drawer == I.m_2.a) {
    drawer = when (kind) {
     0 -> RingAndClockDrawer(progress, 0)
     else -> RingAndClockDrawer(progress, 1)
    }
    composer.f0(drawer)
   }
   composer.r(false)
   a.a_2.c(fill, drawer as (Any?) -> Any?, composer, 6)
  }
  return Unit
 }
}
