/*
 * The app's messaging service: Firebase Messaging hands it this device's new tokens and the messages
 * that arrive while the app runs.
 */
package com.renlaro.app.notifications

import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import app.viewmodel.MainViewModel
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.renlaro.app.R

/** The running app's view model (MainActivity sets it), through which a new token is uploaded. */
@Volatile
var liveViewModel: MainViewModel? = null

class RenlaRoMessagingService : FirebaseMessagingService() {

    // Kept under "token" in the renlaro_fcm preferences, where FcmTokenUploader reads it, and uploaded
    // at once when a player is signed in (the uploader checks that).
    override fun onNewToken(token: String) {
        getSharedPreferences("renlaro_fcm", MODE_PRIVATE).edit().putString("token", token).apply()
        liveViewModel?.registerPushToken()
    }

    // The message's title and body, as a notification on the app's channel.
    override fun onMessageReceived(message: RemoteMessage) {
        val notification = NotificationCompat.Builder(this, RENLARO_NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle(message.notification?.title)
            .setContentText(message.notification?.body)
            .setAutoCancel(true)
            .build()
        getSystemService(NotificationManager::class.java)?.notify(System.currentTimeMillis().toInt(), notification)
    }
}
