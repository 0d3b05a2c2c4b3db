/*
 * Serializable friend record; level and status have defaults when omitted.
 */
package com.renlaro.app.data

import kotlinx.serialization.Serializable

@Serializable
data class FriendEntry(
    val uid: String,
    val displayName: String,
    val level: Int = 1,
    val status: String = "friend",
)
