package com.renlaro.app.data

import kotlinx.serialization.Serializable

/** Daily spin settings. */
@Serializable
data class SpinConfig(
    val extraSpinsPerDay: Int = 3,
)
