/*
 * Serializable record of one duel round against a named opponent, with its outcome and coins won.
 */
package com.renlaro.app.data

import kotlinx.serialization.Serializable

@Serializable
data class DuelRecord(
    val id: String = "",
    val uid: String = "",
    val opponentName: String = "",
    val game: String = "",
    val round: Int = 0,
    val won: Boolean = false,
    val coinsWon: Int = 0,
    val millis: Long = 0L
)
