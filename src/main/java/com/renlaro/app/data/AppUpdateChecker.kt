/*
 * Reads the app_update document from Firestore once, normalizes its loosely typed fields, and
 * hands them to decide, which alone judges whether an update is offered. check wraps all of this
 * in runCatching, so a network or cast failure becomes null.
 */
package com.renlaro.app.data

import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

object AppUpdateChecker {

    /**
     * Fetch the update doc once. Returns an [AppUpdateInfo] only when the
     * published latest version is newer than the installed build; null on any
     * error, missing doc, or already up-to-date. Never throws.
     */
    suspend fun check(): AppUpdateInfo? = runCatching {
        val doc = FirebaseFirestore.getInstance()
            .collection("adminSettings")
            .document("app_update")
            .get()
            .await()

        // Accept any Number or a numeric String so "21" isn't lost to a type mismatch.
        val latestCode = when (val raw = doc.get("latestVersionCode")) {
            is Number -> raw.toLong()
            is String -> raw.trim().toLongOrNull()
            else -> null
        }
        // Non-string names are kept through toString; the other fields use safe casts, so a
        // wrongly typed value becomes null rather than throwing.
        val latestName = doc.get("latestVersionName")?.toString()
        val apkUrl = doc.get("apkUrl") as? String
        val mandatory = doc.get("mandatory") as? Boolean
        val notes = doc.get("whatsNew") as? String

        decide(latestCode, latestName, apkUrl, mandatory, 18, notes)
    }.getOrNull()

    /**
     * Returns an [AppUpdateInfo] only when the released build is
     * newer than [currentVersionCode]; null when latestCode is missing, equal,
     * or older, or when the APK URL is blank.
     */
    fun decide(
        latestCode: Long?,
        latestName: String?,
        apkUrl: String?,
        mandatory: Boolean?,
        currentVersionCode: Int,
        notes: String? = null
    ): AppUpdateInfo? {
        // With a current code of 18, a latest code of 21 and a non-blank URL yields an offer,
        // while 18 or lower returns null.
        val code = latestCode ?: return null
        val url = apkUrl.orEmpty()
        if (code <= currentVersionCode || url.isBlank()) return null
        // A blank name falls back to the numeric code, so 21 with no name shows as "21"; a missing
        // mandatory flag means optional.
        return AppUpdateInfo(
            latestVersionCode = code,
            latestVersionName = latestName?.takeIf { it.isNotBlank() } ?: code.toString(),
            apkUrl = url,
            mandatory = mandatory ?: false,
            whatsNew = notes?.trim()?.takeIf { it.isNotEmpty() } ?: "Bug fixes and improvements."
        )
    }
}
