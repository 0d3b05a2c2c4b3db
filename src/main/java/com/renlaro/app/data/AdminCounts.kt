package com.renlaro.app.data

/**
 * Snapshot of aggregate counts. All values are nullable.
 */
data class AdminCounts(
    val totalPlayers: Long? = null,
    val onlineNow: Long? = null,
    val newUsersToday: Long? = null,
    val registeredDevices: Long? = null,
    val pendingWithdrawals: Long? = null
)
