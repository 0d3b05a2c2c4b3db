/*
 * Serializable mission setup; omitted fields fall back to default tasks and bonus.
 */
package com.renlaro.app.data

import kotlinx.serialization.Serializable

@Serializable
data class DailyMissionsConfig(
    val tasks: List<DailyMissionTask> = defaultDailyMissionTasks(),
    val finishAllBonus: Int = 300
)
