/*
 * Serializable per-day mission progress; every field has a default, so absent keys decode to empty
 * values.
 */
package com.renlaro.app.data

import kotlinx.serialization.Serializable

@Serializable
data class DailyMissionState(
    val date: String = "",
    val winsAnyGame: Int = 0,
    val winsByGame: Map<String, Int> = emptyMap(),
    val adsWatched: Int = 0,
    val claimedTaskIds: Set<String> = emptySet(),
    val finishAllClaimed: Boolean = false,
)
