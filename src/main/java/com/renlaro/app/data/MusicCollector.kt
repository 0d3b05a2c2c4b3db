/*
 * Derives the music-enabled flag from each preferences snapshot and forwards it downstream,
 * preferring the dedicated key over older data.
 */
package com.renlaro.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class MusicCollector<T>(
  private val downstream: FlowCollector<T>,
  private val store: LocalStore,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    val prefs = value as Preferences
    val musicValue = prefs[LocalStore.Keys.music]
    // Falls back to the legacy combined sound setting, then to enabled.
    val musicResult = if (musicValue != null) {
      musicValue
    } else {
      val legacyValue = prefs[LocalStore.Keys.legacySound]
      // For example, music unset and legacy sound false gives false, and both unset gives true.
      if (legacyValue != null) legacyValue else true
    }
    downstream.emit(musicResult as T)
  }
}
