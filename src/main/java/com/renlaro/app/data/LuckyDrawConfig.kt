/*
 * Holds the settings for a weekly ticket draw and a record of the latest draw's result; every
 * field has a default, so decoding tolerates missing keys.
 */
package com.renlaro.app.data

import kotlinx.serialization.Serializable

/**
 * As a data class, copy() can replace the last-draw fields while the price and schedule fields
 * stay unchanged.
 */
@Serializable
data class LuckyDrawConfig(
    val enabled: Boolean = true,
    val ticketPrice: Int = 100,
    val prize: Int = 5000,
    val maxTicketsPerUser: Int = 10,
    val drawDayOfWeek: Int = 7,
    /** 0–23, Pakistan Standard Time. */
    val drawHourPkt: Int = 20,
    val lastDrawId: String = "",
    val lastWinnerUid: String = "",
    val lastWinnerName: String = "",
    val lastWinnerPrize: Int = 0,
    val lastWinnerTickets: Int = 0,
    val lastTotalTickets: Int = 0,
    val lastDrawAtMillis: Long = 0L,
)
