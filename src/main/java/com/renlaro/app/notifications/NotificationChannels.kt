/*
 * Creates the app's notification channel. Android 8 and later show no notification without one;
 * creating a channel that already exists changes nothing.
 */
package com.renlaro.app.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

const val RENLARO_NOTIFICATION_CHANNEL_ID = "renlaro_general"

fun ensureRenlaRoNotificationChannel(context: Context) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
    val manager = context.getSystemService(NotificationManager::class.java) ?: return
    manager.createNotificationChannel(
        NotificationChannel(RENLARO_NOTIFICATION_CHANNEL_ID, "RenlaRo", NotificationManager.IMPORTANCE_DEFAULT)
    )
}
