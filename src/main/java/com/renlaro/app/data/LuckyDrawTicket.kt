/*
 * Serializable record of one user's ticket count for a draw.
 */
package com.renlaro.app.data

import kotlinx.serialization.Serializable

@Serializable
data class LuckyDrawTicket(
    val drawId: String = "",
    val uid: String = "",
    val name: String = "",
    val count: Int = 0,
    val updatedMillis: Long = 0L
)
