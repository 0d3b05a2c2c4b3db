/*
 * Maps each preferences snapshot to a PlayerProfile decoded from JSON under LocalStore.Keys.profile,
 * emitting exactly one profile per upstream emission, in order.
 */
package com.renlaro.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlayerProfileFlow(
    private val source: Flow<Preferences>,
    private val store: com.renlaro.app.data.LocalStore
) : Flow<PlayerProfile> {
    override suspend fun collect(collector: FlowCollector<PlayerProfile>) {
        source.collect(Collector(collector, store))
    }

    class Collector(
        private val downstream: FlowCollector<PlayerProfile>,
        private val store: com.renlaro.app.data.LocalStore
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // An absent key and a failed decode both fall back to store.newProfile(), which is
            // called again on each such snapshot, so downstream always receives a profile.
            val profile = value[LocalStore.Keys.profile]?.let { stored ->
                runCatching { store.json.decodeFromString(PlayerProfile.serializer(), stored) }.getOrNull()
                    ?: store.newProfile()
            } ?: store.newProfile()
            downstream.emit(profile)
        }
    }
}
