/*
 * Describes one serializable daily mission task; defaults let decoding tolerate missing fields.
 */
package com.renlaro.app.data

import kotlinx.serialization.Serializable

@Serializable
data class DailyMissionTask(
    val id: String = "",
    val type: String = "WIN_LEVELS_ANY",
    val count: Int = 1,
    val rewardCoins: Int = 0,
    val gameId: String = ""
)
