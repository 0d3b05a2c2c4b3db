package com.renlaro.app.data

import kotlinx.serialization.Serializable

/**
 * A friend request sent from [fromUid] to [toUid].
 */
@Serializable
data class FriendRequestDoc(
    val id: String = "",
    val fromUid: String = "",
    val fromName: String = "",
    val toUid: String = "",
    val status: String = "pending",
    val millis: Long = 0L,
)
