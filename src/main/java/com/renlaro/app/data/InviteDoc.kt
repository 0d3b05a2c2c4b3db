/*
 * Serializable record of one invite, pairing an inviter and an invitee, each by uid and name, with
 * a code.
 */
package com.renlaro.app.data

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so kotlinx decoding accepts missing keys; status starts as "bound".
 */
@Serializable
data class InviteDoc(
    val id: String = "",
    val code: String = "",
    val inviterUid: String = "",
    val inviterName: String = "",
    val inviteeUid: String = "",
    val inviteeName: String = "",
    val status: String = "bound",
    val millis: Long = 0L,
)
