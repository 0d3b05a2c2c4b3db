/*
 * Reads the vibration flag from each preferences snapshot and forwards it downstream.
 */
package com.renlaro.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class VibrationCollector<T>(
  private val downstream: FlowCollector<T>,
  private val store: LocalStore,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    val prefs = value as Preferences
    val stored = prefs[LocalStore.Keys.vibration]
    // An unset key means enabled, and unlike music and sfx there is no legacy fallback.
    val result = stored ?: true
    downstream.emit(result as T)
  }
}
