/*
 * Maps each preferences snapshot to a DailyMissionState decoded from JSON under
 * LocalStore.Keys.dailyMissionState. Each collect wraps the downstream collector, so decoding runs once
 * per upstream emission.
 */
package com.renlaro.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DailyMissionFlow(
    private val source: Flow<Preferences>,
    private val store: com.renlaro.app.data.LocalStore
) : Flow<DailyMissionState> {
    override suspend fun collect(collector: FlowCollector<DailyMissionState>) {
        source.collect(Collector(collector, store))
    }

    class Collector(
        private val downstream: FlowCollector<DailyMissionState>,
        private val store: com.renlaro.app.data.LocalStore
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // Missing or undecodable data yields a default-constructed DailyMissionState instead
            // of an error, so a corrupt entry appears to the collector as the default state.
            val state = value[LocalStore.Keys.dailyMissionState]?.let { stored ->
                runCatching { store.json.decodeFromString(DailyMissionState.serializer(), stored) }.getOrNull()
            } ?: DailyMissionState()
            downstream.emit(state)
        }
    }
}
