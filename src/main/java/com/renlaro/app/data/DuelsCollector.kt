/*
 * Turns each preferences snapshot into the stored list of duel records and forwards it, so
 * downstream always receives a list and never null.
 */
package com.renlaro.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.ListSerializer

class DuelsCollector<T>(
  private val downstream: FlowCollector<T>,
  private val store: LocalStore,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    val prefs = value as Preferences
    val stored = prefs[LocalStore.Keys.duels]
    // Unparsable stored JSON yields an empty list.
    val result = if (stored != null) {
      // runCatching catches any decoding exception, so a corrupt stored value never ends the flow.
      val attempt = runCatching { store.json
        .decodeFromString(ListSerializer(DuelRecord.serializer()), stored) }
      attempt.getOrDefault(emptyList())
    } else {
      // A missing key also gives an empty list, so readers cannot tell absent data from corrupt
      // data.
      emptyList<DuelRecord>()
    }
    downstream.emit(result as T)
  }
}
