/*
 * Holds reward and withdrawal settings; all-default fields give a no-argument constructor, and
 * Firestore ignores unknown fields when mapping.
 */
package com.renlaro.app.data

import com.google.firebase.firestore.IgnoreExtraProperties
import kotlinx.serialization.Serializable

@IgnoreExtraProperties
@Serializable
data class AppSettings(
    val pointsPerRs: Int = 100,
    val inviteRewardPoints: Int = 0,
    val minWithdrawalRs: Int = 100,
    val paymentMethods: List<PaymentMethod> = defaultPaymentMethods()
)
