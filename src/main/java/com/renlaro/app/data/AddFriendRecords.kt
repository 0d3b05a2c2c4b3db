/*
 * Encodes the whole friend list as JSON and stores it under friendsKey in the given preferences
 * edit, replacing the previous list.
 */
package com.renlaro.app.data

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.serialization.builtins.ListSerializer

internal suspend fun LocalStore.writeFriends(transaction: MutablePreferences, list: List<FriendEntry>) {
  val key = LocalStore.Keys.friends
  transaction[key] = json.encodeToString(ListSerializer(FriendEntry.serializer()), list)
}
