/*
 * Turns each preferences snapshot into a map of named boolean game controls, stored as JSON under
 * LocalStore.Keys.gameControls. Every collect wraps the downstream collector in a Collector, which
 * decodes each upstream snapshot and emits the result in the same order.
 */
package com.renlaro.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

class GameControlsFlow(
    private val source: Flow<Preferences>,
    private val store: com.renlaro.app.data.LocalStore
) : Flow<Map<String, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Boolean>>) {
        source.collect(Collector(collector, store))
    }

    class Collector(
        private val downstream: FlowCollector<Map<String, Boolean>>,
        private val store: com.renlaro.app.data.LocalStore
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // A missing key and a string that fails to decode both become an empty map, so a
            // decode error never reaches the collector.
            val raw = value[LocalStore.Keys.gameControls]?.let { stored ->
                runCatching { store.json.decodeFromString(MapSerializer(String.serializer(), Boolean.serializer()), stored) }
                    .getOrNull()
            } ?: emptyMap()
            downstream.emit(raw)
        }
    }
}
