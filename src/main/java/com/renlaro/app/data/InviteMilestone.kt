/*
 * Serializable reward record: points granted once a game's level is reached.
 */
package com.renlaro.app.data

import kotlinx.serialization.Serializable

@Serializable
data class InviteMilestone(
    val id: String = "",
    val gameId: String = "fruitSlice",
    val level: Int = 5,
    val points: Int = 100,
)
