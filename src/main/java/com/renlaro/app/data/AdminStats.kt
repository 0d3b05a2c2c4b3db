/*
 * Serializable snapshot of admin counters; every field defaults to zero, so decoding JSON that
 * lacks some keys still gives a complete object.
 */
package com.renlaro.app.data

import kotlinx.serialization.Serializable

@Serializable
data class AdminStats(
    val totalPlayers: Int = 0,
    val onlineNow: Int = 0,
    val newUsersToday: Int = 0,
    val pendingWithdrawals: Int = 0,
    val registeredDevices: Int = 0,

    val activeToday: Int = 0,
    val duelsToday: Int = 0,
    val coinsHeld: Long = 0L,
    val openReports: Int = 0,
    val notificationsSent: Int = 0,

    val playersSampled: Int = 0,
    val comeBackPercent: Int = 0
)
