/*
 * Serializable ranked result; all fields default, so missing keys decode empty or zero.
 */
package com.renlaro.app.data

import kotlinx.serialization.Serializable

@Serializable
data class TournamentWinner(
    val uid: String = "",
    val displayName: String = "",
    val rank: Int = 0,
    val score: Int = 0,
    val prize: Int = 0,
)
