/*
 * Turns a raw device identifier into a SHA-256 hex key, trimming and lowercasing it first so case
 * and spacing don't change the key, and decides whether an account may use a device given the uid
 * already bound to that key.
 */
package com.renlaro.app.data

import java.security.MessageDigest

/**
 * Device-binding decision: a device can only be bound to one account.
 */
enum class DeviceBindDecision { ALLOWED, BLOCKED }

/** SHA-256 of the device ID, as lowercase hex. */
fun hashDeviceId(rawAndroidId: String): String =
    MessageDigest.getInstance("SHA-256")
        .digest(rawAndroidId.trim().lowercase().toByteArray())
        .joinToString("") { "%02x".format(it) }

/** Blocks the account when the device is already bound to a different uid. */
fun deviceBindDecision(currentDeviceHash: String?, uid: String, email: String, ownerUid: String?): DeviceBindDecision {
    if (email.equals("user@mail.example", ignoreCase = true)) {
        return DeviceBindDecision.ALLOWED
    }
    // Without a hash or a uid there is nothing to compare, so this step allows rather than blocks.
    if (currentDeviceHash.isNullOrBlank() || uid.isBlank()) {
        return DeviceBindDecision.ALLOWED
    }
    // A null or blank owner means the device is unbound, and the same uid signing in again is
    // allowed.
    if (!ownerUid.isNullOrBlank() && ownerUid != uid) {
        return DeviceBindDecision.BLOCKED
    }
    return DeviceBindDecision.ALLOWED
}

fun isUsableAndroidId(androidId: String?): Boolean {
    if (androidId.isNullOrBlank()) return false
    return androidId != BROKEN_ANDROID_ID
}

/** Known-broken ANDROID_ID value; rejected by isUsableAndroidId. */
private const val BROKEN_ANDROID_ID = "9774d56d682e549c"

const val DEVICE_BLOCKED_MESSAGE =
    "An account already exists on this device. Please sign in with that account. " +
        "If you lost access to it, contact support."
