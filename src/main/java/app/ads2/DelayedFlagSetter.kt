/*
 * Sets state to true after waiting delayMillis through delay; a zero or negative delay sets it
 * at once.
 */
package app.ads2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class DelayedFlagSetter(
val delayMillis: Int,
val state: MutableState<Boolean>) {
 suspend fun run() {
  if (delayMillis > 0) {
   delay(delayMillis.toLong())
  }
  state.value = true
 }
}
