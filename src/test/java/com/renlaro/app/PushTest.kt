/*
 * Signs a player in through the app's screens, then creates the messaging service with Robolectric
 * and calls its two callbacks by hand, as Firebase Messaging would. A new token has to end up in
 * the Firestore deviceTokens document keyed by the signed-in player's uid. A notification message
 * has to post exactly one notification on the app's channel, carrying the message's title and
 * body. Sign-in must come first, because the token document's id is the current user's uid.
 */
package com.renlaro.app

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import com.renlaro.app.notifications.RENLARO_NOTIFICATION_CHANNEL_ID
import com.renlaro.app.notifications.RenlaRoMessagingService
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's messaging service, with Firebase Messaging's part played by the test. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule val close = AppDriver.close()

    @Before
    fun setUp() {
        FirebaseFirestore.resetForTests()
        FirebaseAuth.getInstance().signOut()
        // The sign-in identity is given through these system properties, so they are set before
        // the app starts.
        System.setProperty("renlaro.signin.email", "ann@example.com")
        System.setProperty("renlaro.signin.name", "Ann")
    }

    /** A new token of a signed-in player reaches deviceTokens; a message shows its title and body on the app's channel. */
    @Test
    fun newTokenIsUploadedAndMessageIsShown() {
        val d = AppDriver()
        // Each loop polls up to 50 times at 100 ms and never fails by itself; once the text shows,
        // the remaining passes do nothing.
        repeat(50) { if ("CONTINUE WITH GOOGLE" !in d.texts()) d.idle(100) }
        d.tap("CONTINUE WITH GOOGLE")
        repeat(50) { if ("YOUR BALANCE" !in d.texts()) d.idle(100) }
        val service = Robolectric.buildService(RenlaRoMessagingService::class.java).create().get()
        service.onNewToken("fcm-token-new")
        // The !! needs the sign-in above to have finished; the document id is the player's uid.
        val token = FirebaseFirestore.getInstance().collection("deviceTokens").document(FirebaseAuth.getInstance().currentUser!!.uid)
        // The upload may land after onNewToken returns, so the stored token is polled before the
        // assertion.
        repeat(50) { if (token.get().result.getString("token") != "fcm-token-new") d.idle(100) }
        assertEquals("fcm-token-new", token.get().result.getString("token"))

        // RemoteMessage carries a notification payload under the gcm.n.* keys, and gcm.n.e set to
        // 1 marks it as one, so the service gets a title and a body.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("gcm.n.e", "1"); putString("gcm.n.title", "Happy hour"); putString("gcm.n.body", "Double coins now") }))
        val app = ApplicationProvider.getApplicationContext<Context>()
        // single() fails when no notification or more than one was posted.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(RENLARO_NOTIFICATION_CHANNEL_ID, shown.channelId)
        assertEquals("Happy hour", shadowOf(shown).contentTitle)
        assertEquals("Double coins now", shadowOf(shown).contentText)
    }
}
