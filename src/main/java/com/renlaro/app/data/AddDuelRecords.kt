/*
 * Encodes the whole duel list as JSON and stores it under duelsKey in the given preferences edit,
 * replacing the previous list.
 */
package com.renlaro.app.data

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.serialization.builtins.ListSerializer

internal suspend fun LocalStore.writeDuels(transaction: MutablePreferences, list: List<DuelRecord>) {
  val key = LocalStore.Keys.duels
  transaction[key] = json.encodeToString(ListSerializer(DuelRecord.serializer()), list)
}
