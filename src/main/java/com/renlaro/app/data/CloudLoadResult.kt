/*
 * Profile load outcome: found profile, nothing found, or failure with message.
 */
package com.renlaro.app.data

sealed class CloudLoadResult {
    data class Found(val profile: PlayerProfile) : CloudLoadResult()
    object NotFound : CloudLoadResult()
    data class Error(val message: String) : CloudLoadResult()
}
