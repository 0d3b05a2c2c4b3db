/*
 * Emits empty preferences, so every later key lookup finds nothing and each reader falls back to
 * its own default.
 */
package com.renlaro.app.data

import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector

// On a read failure the preferences flow falls back to an empty set of preferences.
internal suspend fun emitDefaultPrefs(collector: FlowCollector<Any>, e: Throwable) {
  val empty = emptyPreferences()
  collector.emit(empty)
}
