/*
 * Reads the daily gift popup date from each preferences snapshot and forwards it downstream,
 * turning a missing key into an empty string.
 */
package com.renlaro.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DailyGiftPopupDateCollector<T>(
  private val downstream: FlowCollector<T>,
  private val store: LocalStore,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // Upstream must emit Preferences, or this cast throws.
    val prefs = value as Preferences
    val stored = prefs[LocalStore.Keys.dailyGiftPopupDate]
    val result = stored ?: ""
    downstream.emit(result as T)
  }
}
