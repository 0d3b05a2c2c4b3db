/*
 * One ranked tournament entry: position, player, week score and prize.
 */
package com.renlaro.app.data

data class TournamentRow(
    val rank: Int,
    val uid: String,
    val displayName: String,
    val score: Int,
    val prize: Int
)
