package com.renlaro.app

import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.renlaro.app.data.getDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest

/** Issues 21 and 27: coins earned on the device and paid by the server stay through syncs and simultaneous grants; sign-in syncs invites. */
@RunWith(RobolectricTestRunner::class)
class SyncTest {
    @get:Rule val close = AppDriver.close()

    private val db get() = FirebaseFirestore.getInstance()

    private fun cloud(field: String) = (db.collection("players").document(uid).get().result.data!![field] as Number).toLong()

    /** The uid the sign-in stand-in gives Ann. */
    private val uid = MessageDigest.getInstance("SHA-256").digest("ann@renlaro.test".toByteArray()).joinToString("") { "%02x".format(it) }.take(28)

    @Before
    fun reset() {
        FirebaseFirestore.resetForTests()
        FirebaseAuth.getInstance().signOut()
        runBlocking { ApplicationProvider.getApplicationContext<android.content.Context>().getDataStore().edit { it.clear() } }
        System.setProperty("renlaro.signin.email", "ann@renlaro.test")
        System.setProperty("renlaro.signin.name", "Ann")
    }

    /** Launches the app and signs in as Ann, whose cloud profile holds [coins]. */
    private fun signedIn(coins: Int): AppDriver {
        db.collection("players").document(uid).set(mapOf("uid" to uid, "displayName" to "Ann", "email" to "ann@renlaro.test", "coins" to coins))
        val d = AppDriver()
        repeat(100) { if ("CONTINUE WITH GOOGLE" !in d.texts()) d.idle(200) }
        d.tap("CONTINUE WITH GOOGLE")
        d.idle(1000)
        return d
    }

    /** Opening Tournament takes what the server paid (+100) and keeps the 45 coins earned here and not yet sent. */
    @Test
    fun refreshKeepsUnsentCoinsAndTakesServerPayout() {
        val d = signedIn(777)
        runBlocking { d.activity.vm.localStore.addCoins(45) }
        db.collection("players").document(uid).update("coins", FieldValue.increment(100))
        d.tap("Tournament")
        d.idle(1000)
        assertEquals(922, d.activity.vm.profileState.value.coins)
    }

    /** Two grants at the same moment (the +300 milestone and the +100 achievement) both count. */
    @Test
    fun simultaneousGrantsBothCount() {
        val store = signedIn(0).activity.vm.localStore
        runBlocking(Dispatchers.Default) { listOf(300, 100).forEach { launch { store.addCoins(it) } } }
        assertEquals(400, runBlocking { store.profile().coins })
    }

    /** Right after the Google sign-in the invites count comes from the cloud's invites. */
    @Test
    fun signInSyncsInvitesCount() {
        repeat(2) { db.collection("invites").document("friend$it").set(mapOf("inviterUid" to uid, "status" to "bound")) }
        val d = signedIn(0)
        d.idle(1000)
        assertEquals(2, d.activity.vm.profileState.value.invitesCount)
    }

    /** A prize the server paid while the app was closed, and the 45 coins earned here before, both stay once the reopened app sends. */
    @Test
    fun reopenedAppKeepsServerPayout() {
        val d = signedIn(1000)
        runBlocking { d.activity.vm.localStore.addCoins(45) }
        d.controller.pause().stop().destroy()
        db.collection("players").document(uid).update("coins", FieldValue.increment(7777))
        val reopened = AppDriver()
        reopened.idle(2000)
        assertEquals(8822L, cloud("coins"))
        assertEquals(8822, reopened.activity.vm.profileState.value.coins)
    }

    /** Each send stamps the player as seen now, not at the sign-in time the stored profile holds. */
    @Test
    fun sendStampsLastSeen() {
        val d = signedIn(0)
        runBlocking { d.activity.vm.localStore.updateProfile { copy(lastSeenMillis = 1L) } }
        d.tap("Tournament")
        d.idle(1000)
        assertTrue(cloud("lastSeenMillis") > 1L)
    }

    /** Two grants started at once (a level win's and the invites count's) pay First Victory once. */
    @Test
    fun achievementPaidOnce() {
        val d = signedIn(0)
        val store = d.activity.vm.localStore
        runBlocking { store.updateProfile { copy(levelsWonTotal = 1) } }
        val before = runBlocking { store.profile().coins }
        repeat(2) { d.activity.vm.startDailyCheckIn() }
        d.idle(1000)
        assertEquals(before + 50, runBlocking { store.profile().coins })
    }
}
