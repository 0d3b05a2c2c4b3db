package com.renlaro.app.data

/** One spin-wheel outcome, stored in spinEvents for admin analytics. */
data class SpinEvent(
    val uid: String = "",
    val playerName: String = "",
    val inviteCode: String = "",
    val bank: Boolean = false,
    val outcomeMoneyRs: Long = 0L,
    val timestamp: Long = 0L,
    val sessionId: String = "",
)
