/*
 * Serializable costed option; only locked defaults, so decoding needs the other three keys.
 */
package com.renlaro.app.data

import kotlinx.serialization.Serializable

@Serializable
data class TubeLook(
    val id: String,
    val name: String,
    val cost: Int,
    val locked: Boolean = false,
)
