/*
 * Serializable happy-hour settings: a start and end hour in PKT and an integer multiplier, each
 * with a default.
 */
package com.renlaro.app.data

import kotlinx.serialization.Serializable

@Serializable
data class HappyHourConfig(
    val enabled: Boolean = true,
    val startHourPkt: Int = 19, // PKT 7pm
    val endHourPkt: Int = 21,   // PKT 9pm
    val multiplier: Int = 2,
)
