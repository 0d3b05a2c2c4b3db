package com.renlaro.app.data

/**
 * Static definition of a single achievement.
 *
 * @param id            Stable id keyed into profile.achievementsUnlocked
 * @param title         Display title
 * @param description   One-line caption
 * @param target        Counter value required to unlock
 * @param defaultReward Reward used when the config has no override for [id]
 * @param counter       Which profile counter this achievement listens to
 */
data class AchievementDef(
    val id: String,
    val title: String,
    val description: String,
    val target: Int,
    val defaultReward: Int,
    val counter: String
)
