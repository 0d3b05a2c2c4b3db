/*
 * Serializable notification record whose defaulted fields let missing data deserialize to empty
 * values.
 */
package com.renlaro.app.data

import kotlinx.serialization.Serializable

@Serializable
data class AppNotification(
    val id: String = "",
    val title: String = "",
    val body: String = "",
    val millis: Long = 0L
)
