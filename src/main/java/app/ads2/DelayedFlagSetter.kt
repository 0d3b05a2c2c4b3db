/*
 * Sets state to true after waiting delayMillis through F4.I_2.m; a zero or negative delay sets it
 * at once.
 */
package app.ads2

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class DelayedFlagSetter(
val delayMillis: Int,
val state: I.f0_2<Boolean>) {
 suspend fun run() {
  if (delayMillis > 0) {
   suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
    F4.I_2.m(delayMillis.toLong(), continuation)
   }
  }
  state.value = true
 }
}
