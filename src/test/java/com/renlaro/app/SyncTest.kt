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
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest

/** Issue 21: coins earned on the device stay through a cloud refresh and simultaneous grants; sign-in syncs invites. */
@RunWith(RobolectricTestRunner::class)
class SyncTest {
    @get:Rule val close = AppDriver.close()

    private val db get() = FirebaseFirestore.getInstance()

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
}
