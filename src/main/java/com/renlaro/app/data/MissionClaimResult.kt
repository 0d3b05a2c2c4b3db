/*
 * Pairs the updated mission state with the coins a claim awarded.
 */
package com.renlaro.app.data

data class MissionClaimResult(
    val state: DailyMissionState,
    val rewardCoins: Int
)
