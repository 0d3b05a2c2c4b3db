package com.renlaro.app.data

import kotlinx.serialization.Serializable

/** A report filed by one player against another. */
@Serializable
data class ReportDoc(
    val id: String = "",
    val reporterUid: String = "",
    val reportedUid: String = "",
    val reportedName: String = "",
    val reason: String = "",
    val status: String = "open",
    val millis: Long = 0L,
)
