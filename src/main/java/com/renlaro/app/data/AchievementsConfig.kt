package com.renlaro.app.data

import kotlinx.serialization.Serializable

/**
 * Per-achievement override of the reward paid when the achievement fires.
 * Anything missing falls back to the default in [AchievementDef.defaultReward].
 */
@Serializable
data class AchievementsConfig(
    val rewards: Map<String, Int> = emptyMap()
)
