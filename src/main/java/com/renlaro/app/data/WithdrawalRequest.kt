/*
 * Holds one withdrawal request record with user identity, points, amountRs, payout method and
 * account details, a status string and creation and review timestamps in milliseconds.
 */
package com.renlaro.app.data

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding input that lacks a field fills in that default, and
 * status starts as "pending".
 */
@Serializable
data class WithdrawalRequest(
    val id: String = "",
    val uid: String = "",
    val userName: String = "",
    val userEmail: String = "",
    val points: Int = 0,
    val amountRs: Int = 0,
    val methodId: String = "",
    val methodName: String = "",
    val accountDetails: String = "",
    val status: String = "pending",
    val createdAtMillis: Long = 0,
    val reviewedAtMillis: Long = 0
)
