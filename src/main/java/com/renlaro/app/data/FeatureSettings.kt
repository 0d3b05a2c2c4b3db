/*
 * Holds the daily extra-spin allowance and the happy-hour coin bonus, read and computed on the
 * clock in the zone fixed here. Each setting has a map conversion for storage and a sanitize step
 * that clamps every field, applied on both read and write. Extra spins left come from a per-day
 * counter on the profile. Happy-hour checks turn epoch millis into an hour in this zone and test
 * it against a window that may wrap past midnight. That drives the coin multiplier and the
 * minutes-left countdown.
 */
package com.renlaro.app.data

import java.time.Instant
import java.time.ZoneId

/**
 * Every hour here is taken in this fixed zone, not the device's zone.
 */
val RENLARO_PKT_ZONE: ZoneId = ZoneId.of("Asia/Karachi")

fun spinConfigToMap(config: SpinConfig): Map<String, Any> {
    val c = sanitizeSpinConfig(config)
    return mapOf("extraSpinsPerDay" to c.extraSpinsPerDay)
}

fun spinConfigFromRaw(raw: Map<String, Any?>?): SpinConfig {
    if (raw == null) return SpinConfig()
    // A missing or non-numeric value falls back to 3 before clamping to 0..20.
    val n = (raw["extraSpinsPerDay"] as? Number)?.toInt() ?: 3
    return sanitizeSpinConfig(SpinConfig(n))
}

fun sanitizeSpinConfig(config: SpinConfig): SpinConfig {
    return SpinConfig(config.extraSpinsPerDay.coerceIn(0, 20))
}

fun extraSpinsUsedOn(profile: PlayerProfile, today: String): Int {
    // the counter only applies to the day it was recorded on
    if (profile.lastExtraSpinDate != today) return 0
    // A negative stored counter counts as zero used.
    return profile.extraSpinsUsedToday.coerceAtLeast(0)
}

fun extraSpinsLeft(profile: PlayerProfile, config: SpinConfig, today: String): Int {
    val c = sanitizeSpinConfig(config)
    val used = extraSpinsUsedOn(profile, today)
    // With 3 per day and 5 used, the result is 0, never negative.
    return (c.extraSpinsPerDay - used).coerceAtLeast(0)
}

fun pktHour(nowMillis: Long = System.currentTimeMillis()): Int {
    return Instant.ofEpochMilli(nowMillis).atZone(RENLARO_PKT_ZONE).hour
}

fun sanitizeHappyHourConfig(config: HappyHourConfig): HappyHourConfig {
    return HappyHourConfig(
        enabled = config.enabled,
        startHourPkt = config.startHourPkt.coerceIn(0, 23),
        endHourPkt = config.endHourPkt.coerceIn(0, 23),
        multiplier = config.multiplier.coerceIn(1, 10)
    )
}

fun happyHourConfigToMap(config: HappyHourConfig): Map<String, Any> {
    val c = sanitizeHappyHourConfig(config)
    return mapOf(
        "enabled" to c.enabled,
        "startHourPkt" to c.startHourPkt,
        "endHourPkt" to c.endHourPkt,
        "multiplier" to c.multiplier
    )
}

fun happyHourConfigFromRaw(raw: Map<String, Any?>?): HappyHourConfig {
    if (raw == null) return HappyHourConfig()
    return sanitizeHappyHourConfig(
        HappyHourConfig(
            enabled = raw["enabled"] as? Boolean ?: true,
            startHourPkt = (raw["startHourPkt"] as? Number)?.toInt() ?: 19,
            endHourPkt = (raw["endHourPkt"] as? Number)?.toInt() ?: 21,
            multiplier = (raw["multiplier"] as? Number)?.toInt() ?: 2
        )
    )
}

fun isHappyHourHour(config: HappyHourConfig, hour: Int): Boolean {
    // A multiplier of 1 gives no bonus, so the window counts as inactive.
    if (!config.enabled || config.multiplier <= 1) return false
    val start = config.startHourPkt.coerceIn(0, 23)
    val end = config.endHourPkt.coerceIn(0, 23)
    // Equal start and end make an empty window, not a full day.
    if (start == end) return false
    // a window with start after end wraps past midnight
    return if (start < end) {
        // The end hour is exclusive: 19 to 21 covers 19:00 through 20:59.
        hour in start until end
    } else {
        // With start 22 and end 2, hours 22, 23, 0 and 1 match.
        hour >= start || hour < end
    }
}

fun isHappyHourActive(config: HappyHourConfig, nowMillis: Long = System.currentTimeMillis()): Boolean {
    return isHappyHourHour(config, pktHour(nowMillis))
}

fun happyHourCoins(baseCoins: Int, config: HappyHourConfig, nowMillis: Long = System.currentTimeMillis()): Int {
    if (!isHappyHourActive(config, nowMillis)) return baseCoins
    val c = sanitizeHappyHourConfig(config)
    return baseCoins * c.multiplier
}

fun hourLabel(hour: Int): String {
    // Wraps any integer into 0..23, so -1 becomes 23 and reads "11 PM".
    val h = ((hour % 24) + 24) % 24
    return when {
        h == 0 -> "12 AM"
        h < 12 -> "$h AM"
        h == 12 -> "12 PM"
        else -> "${h - 12} PM"
    }
}

fun happyHourMinutesLeft(config: HappyHourConfig, nowMillis: Long = System.currentTimeMillis()): Int {
    if (!isHappyHourActive(config, nowMillis)) return 0
    val zdt = Instant.ofEpochMilli(nowMillis).atZone(RENLARO_PKT_ZONE)
    val endHour = sanitizeHappyHourConfig(config).endHourPkt
    val endToday = zdt.toLocalDate().atTime(endHour, 0).atZone(RENLARO_PKT_ZONE)
    // If today's end time has passed, the window wrapped midnight. At 23:30 with end 2 the end is
    // the next day at 02:00.
    val endAt = if (endToday.toInstant().toEpochMilli() <= nowMillis) endToday.plusDays(1) else endToday
    val diff = endAt.toInstant().toEpochMilli() - nowMillis
    // Partial minutes round up: 61 seconds left gives 2.
    return ((diff + 59_999L) / 60_000L).toInt().coerceAtLeast(0)
}

fun formatCountdownLong(diff: Long): String {
    // Rounded up to whole minutes. 90,000,000 ms is 1500 minutes, shown as "1d 1h", and minutes
    // are dropped once days appear.
    val mins = (diff.coerceAtLeast(0L) + 59_999L) / 60_000L
    val days = mins / (60L * 24L)
    val hours = (mins / 60L) % 24L
    val m = mins % 60L
    return when {
        days > 0L -> "${days}d ${hours}h"
        hours > 0L -> "${hours}h ${m}m"
        else -> "${m}m"
    }
}
