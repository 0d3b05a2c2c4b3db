/*
 * Serializable friend record; every field has a default, so omitted fields decode to defaults
 * and Firestore can build it.
 */
package com.renlaro.app.data

import kotlinx.serialization.Serializable

@Serializable
data class FriendEntry(
    val uid: String = "",
    val displayName: String = "",
    val level: Int = 1,
    val status: String = "friend",
)
