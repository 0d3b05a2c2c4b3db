/*
 * Exposes the stored friend list as a flow: for each preferences snapshot, the JSON array under
 * LocalStore.Keys.friends is decoded into FriendEntry items and sent downstream.
 */
package com.renlaro.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.ListSerializer

class FriendsFlow(
    private val source: Flow<Preferences>,
    private val store: com.renlaro.app.data.LocalStore
) : Flow<List<FriendEntry>> {
    override suspend fun collect(collector: FlowCollector<List<FriendEntry>>) {
        source.collect(Collector(collector, store))
    }

    class Collector(
        private val downstream: FlowCollector<List<FriendEntry>>,
        private val store: com.renlaro.app.data.LocalStore
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // If the key is absent or any single element fails to decode, the result is an empty
            // list rather than a partial one, because runCatching wraps the whole ListSerializer
            // decode.
            val friends = value[LocalStore.Keys.friends]?.let { stored ->
                runCatching { store.json.decodeFromString(ListSerializer(FriendEntry.serializer()), stored) }.getOrNull()
            } ?: emptyList()
            downstream.emit(friends)
        }
    }
}
