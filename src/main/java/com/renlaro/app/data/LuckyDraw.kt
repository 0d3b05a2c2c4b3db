/*
 * Schedules a weekly lucky draw, decides whether it is due, picks a weighted winner and converts
 * the config to and from a plain map. Draws are timed in RENLARO_PKT_ZONE and identified by
 * their epoch milliseconds, which isLuckyDrawDue compares with lastDrawId. Scheduling, reading and
 * writing all clamp values through sanitizeLuckyDrawConfig.
 */
package com.renlaro.app.data

import java.time.DayOfWeek
import java.time.Instant
import java.time.ZonedDateTime
import java.time.temporal.TemporalAdjusters
import kotlin.random.Random

/**
 * Picks the configured weekday on or after today at the draw hour, then moves a week ahead unless
 * that instant is strictly later than nowMillis.
 */
fun nextLuckyDrawMillis(config: LuckyDrawConfig, nowMillis: Long = System.currentTimeMillis()): Long {
    val sanitized = sanitizeLuckyDrawConfig(config)
    val now = Instant.ofEpochMilli(nowMillis).atZone(RENLARO_PKT_ZONE)
    val day = DayOfWeek.of(sanitized.drawDayOfWeek)
    val target = now.toLocalDate()
        .with(TemporalAdjusters.nextOrSame(day))
        .atTime(sanitized.drawHourPkt, 0)
        .atZone(RENLARO_PKT_ZONE)
    // Using <= means a call exactly at draw time already points to next week, so Sunday 20:00 with
    // day 7 and hour 20 yields the following Sunday.
    val resolved = if (target.toInstant().toEpochMilli() <= nowMillis) target.plusWeeks(1) else target
    return resolved.toInstant().toEpochMilli()
}

// The draw that is currently due is the one scheduled one week before the next one.
fun dueLuckyDrawMillis(config: LuckyDrawConfig, nowMillis: Long = System.currentTimeMillis()): Long =
    nextLuckyDrawMillis(config, nowMillis) - 7L * 24L * 60L * 60L * 1000L

fun luckyDrawId(dueMillis: Long): String = dueMillis.toString()

/**
 * True once the most recent scheduled draw time has passed and its id differs from lastDrawId, so
 * storing that id keeps it false until the next draw time.
 */
fun isLuckyDrawDue(config: LuckyDrawConfig, nowMillis: Long = System.currentTimeMillis()): Boolean {
    if (!config.enabled) return false
    val id = luckyDrawId(dueLuckyDrawMillis(config, nowMillis))
    return id != config.lastDrawId
}

// Weighted pick: each ticket counts once per unit of its count.
fun pickLuckyDrawWinner(tickets: List<LuckyDrawTicket>, random: Random = Random.Default): LuckyDrawTicket? {
    // Tickets with zero or negative counts and tickets with blank uids are dropped before
    // totalling.
    val valid = tickets.filter { it.count > 0 && it.uid.isNotBlank() }
    val total = valid.sumOf { it.count }
    if (total <= 0) return null
    // With counts 2 and 3 the total is 5, so cursor 0–1 picks the first ticket and 2–4 the second
    // (3 minus 2 leaves 1, which is below 3).
    var cursor = random.nextInt(total)
    for (ticket in valid) {
        if (cursor < ticket.count) return ticket
        cursor -= ticket.count
    }
    return valid.lastOrNull()
}

/**
 * Clamps numeric fields into fixed ranges, while strings, enabled and lastDrawAtMillis pass
 * through unchanged.
 */
fun sanitizeLuckyDrawConfig(config: LuckyDrawConfig): LuckyDrawConfig =
    config.copy(
        ticketPrice = config.ticketPrice.coerceIn(1, 1_000_000),
        prize = config.prize.coerceIn(0, 10_000_000),
        maxTicketsPerUser = config.maxTicketsPerUser.coerceIn(1, 1_000),
        drawDayOfWeek = config.drawDayOfWeek.coerceIn(1, 7),
        drawHourPkt = config.drawHourPkt.coerceIn(0, 23),
        lastWinnerPrize = config.lastWinnerPrize.coerceAtLeast(0),
        lastWinnerTickets = config.lastWinnerTickets.coerceAtLeast(0),
        lastTotalTickets = config.lastTotalTickets.coerceAtLeast(0)
    )

/**
 * Out-of-range days are clamped first, so 0 gives Monday and 9 gives Sunday.
 */
fun luckyDrawDayName(day: Int): String = when (day.coerceIn(1, 7)) {
    1 -> "Monday"
    2 -> "Tuesday"
    3 -> "Wednesday"
    4 -> "Thursday"
    5 -> "Friday"
    6 -> "Saturday"
    else -> "Sunday"
}

/**
 * Missing or mistyped entries fall back to defaults, and numbers of any type are truncated with
 * toInt. A null map returns the default constructor's config without sanitizing.
 */
fun luckyDrawConfigFromRaw(raw: Map<String, Any?>?): LuckyDrawConfig {
    if (raw == null) return LuckyDrawConfig()
    return sanitizeLuckyDrawConfig(
        LuckyDrawConfig(
            enabled = raw["enabled"] as? Boolean ?: true,
            ticketPrice = (raw["ticketPrice"] as? Number)?.toInt() ?: 100,
            prize = (raw["prize"] as? Number)?.toInt() ?: 5000,
            maxTicketsPerUser = (raw["maxTicketsPerUser"] as? Number)?.toInt() ?: 10,
            drawDayOfWeek = (raw["drawDayOfWeek"] as? Number)?.toInt() ?: 7,
            drawHourPkt = (raw["drawHourPkt"] as? Number)?.toInt() ?: 20,
            lastDrawId = raw["lastDrawId"] as? String ?: "",
            lastWinnerUid = raw["lastWinnerUid"] as? String ?: "",
            lastWinnerName = raw["lastWinnerName"] as? String ?: "",
            lastWinnerPrize = (raw["lastWinnerPrize"] as? Number)?.toInt() ?: 0,
            lastWinnerTickets = (raw["lastWinnerTickets"] as? Number)?.toInt() ?: 0,
            lastTotalTickets = (raw["lastTotalTickets"] as? Number)?.toInt() ?: 0,
            lastDrawAtMillis = (raw["lastDrawAtMillis"] as? Number)?.toLong() ?: 0L
        )
    )
}

/**
 * Writes the same keys that luckyDrawConfigFromRaw reads, after sanitizing, so a write followed by
 * a read gives back the clamped config.
 */
fun luckyDrawConfigToMap(config: LuckyDrawConfig): Map<String, Any?> {
    val safe = sanitizeLuckyDrawConfig(config)
    return mapOf(
        "enabled" to safe.enabled,
        "ticketPrice" to safe.ticketPrice,
        "prize" to safe.prize,
        "maxTicketsPerUser" to safe.maxTicketsPerUser,
        "drawDayOfWeek" to safe.drawDayOfWeek,
        "drawHourPkt" to safe.drawHourPkt,
        "lastDrawId" to safe.lastDrawId,
        "lastWinnerUid" to safe.lastWinnerUid,
        "lastWinnerName" to safe.lastWinnerName,
        "lastWinnerPrize" to safe.lastWinnerPrize,
        "lastWinnerTickets" to safe.lastWinnerTickets,
        "lastTotalTickets" to safe.lastTotalTickets,
        "lastDrawAtMillis" to safe.lastDrawAtMillis
    )
}
