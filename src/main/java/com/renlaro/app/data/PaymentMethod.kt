/*
 * Describes one withdrawal option. Every field has a default, so partial Firestore documents still
 * map into it.
 */
package com.renlaro.app.data

import com.google.firebase.firestore.IgnoreExtraProperties
import kotlinx.serialization.Serializable

@IgnoreExtraProperties
@Serializable
data class PaymentMethod(
    val id: String = "",
    val name: String = "",
    val minWithdrawalRs: Int = 100,
    val logoBase64: String = "",
    val enabled: Boolean = true,
)
