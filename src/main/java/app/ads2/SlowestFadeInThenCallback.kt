/*
 * Suspends while n.c_2.c drives the animatable toward 1f with n.z_2.b, and calls onFinished only
 * after that call resumes.
 */
package app.ads2

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class SlowestFadeInThenCallback(
val animatable: n.c_2,
val onFinished: () -> Unit) {
 suspend fun run() {
  // animate to 1 over 2800 ms, then notify
  suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
   n.c_2.c(animatable, 1f, n.d_2.n(2800, 0, n.z_2.b, 2), null, continuation, 12)
  }
  onFinished()
 }
}
