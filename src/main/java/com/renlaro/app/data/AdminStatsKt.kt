/*
 * Counts players and withdrawal requests for admin figures such as new, online, pending and device
 * totals, with today starting at midnight Asia/Karachi and the current time passed in by the
 * caller.
 */
@file:JvmName("AdminStatsKt")

package com.renlaro.app.data

/**
 * A player created exactly at Karachi midnight counts as new today.
 */
fun countNewUsersToday(players: List<PlayerProfile>, nowMillis: Long): Int {
    val dayStart = pktStartOfDayMillis(nowMillis)
    return players.count { it.createdAtMillis >= dayStart }
}

// Pichle 15 minute mein dekhe gaye players online gine jaate hain
fun countOnlinePlayers(players: List<PlayerProfile>, nowMillis: Long): Int =
    players.count { it.lastSeenMillis >= nowMillis - 15L * 60L * 1000L }

/**
 * Only an exact lowercase "pending" status matches.
 */
fun countPendingWithdrawals(requests: List<WithdrawalRequest>): Int =
    requests.count { it.status == "pending" }

/**
 * Null, empty or whitespace-only tokens are not counted.
 */
fun countRegisteredDevices(players: List<PlayerProfile>): Int =
    players.count { !it.fcmToken.isNullOrBlank() }

// PKT din ki shuruaat (midnight) ka epoch millis
fun pktStartOfDayMillis(epochMillis: Long = System.currentTimeMillis()): Long =
    java.time.Instant.ofEpochMilli(epochMillis)
        .atZone(pktZone)
        .toLocalDate()
        .atStartOfDay(pktZone)
        .toInstant()
        .toEpochMilli()

private val pktZone = java.time.ZoneId.of("Asia/Karachi")
