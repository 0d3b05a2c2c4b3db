/*
 * Describes an available app update; whatsNew falls back to a generic note when omitted.
 */
package com.renlaro.app.data

data class AppUpdateInfo(
    val latestVersionCode: Long,
    val latestVersionName: String,
    val apkUrl: String,
    val mandatory: Boolean,
    val whatsNew: String = DEFAULT_WHATS_NEW,
) {
    companion object {
        const val DEFAULT_WHATS_NEW = "Bug fixes and improvements."
    }
}
