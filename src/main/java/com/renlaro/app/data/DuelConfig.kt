package com.renlaro.app.data

import kotlinx.serialization.Serializable

/** Duel economics settings. */
@Serializable
data class DuelConfig(
    val enabled: Boolean = true,
    val feePercent: Int = 10,
    val stakeOptions: List<Int> = listOf(100, 500, 1000),
    val timeLimitSec: Int = 120,
)
