/*
 * Derives the sound-effects flag from each preferences snapshot and forwards it downstream, using
 * the same fallback order as music.
 */
package com.renlaro.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SfxCollector<T>(
  private val downstream: FlowCollector<T>,
  private val store: LocalStore,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    val prefs = value as Preferences
    val sfxValue = prefs[LocalStore.Keys.sfx]
    // Falls back to the legacy combined sound setting, then to enabled.
    val sfxResult = if (sfxValue != null) {
      sfxValue
    } else {
      val legacyValue = prefs[LocalStore.Keys.legacySound]
      // For example, sfx unset and legacy sound false gives false, and both unset gives true.
      if (legacyValue != null) legacyValue else true
    }
    downstream.emit(sfxResult as T)
  }
}
