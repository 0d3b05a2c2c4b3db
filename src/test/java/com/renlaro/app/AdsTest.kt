package com.renlaro.app

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.ads.AdManager
import com.google.firebase.auth.FirebaseAuth
import com.renlaro.app.data.getDataStore
import kotlinx.coroutines.runBlocking
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @get:Rule val close = AppDriver.close()

    @Before
    fun setUp() {
        FirebaseFirestore.resetForTests()
        // The sign-in and the DataStore live as long as the JVM: each test starts signed out with no local profile.
        FirebaseAuth.getInstance().signOut()
        runBlocking { ApplicationProvider.getApplicationContext<Context>().getDataStore().edit { it.clear() } }
        System.setProperty("renlaro.signin.email", "ads@renlaro.test")
        System.setProperty("renlaro.signin.name", "Ads")
        System.clearProperty("renlaro.ads.fail")
        // AdManager is a process-wide object: a new app process starts with no ad shown or tried yet.
        AdManager.lastAdShownAt = 0L
        AdManager.lastLoadAt = 0L
        AdManager.interstitialShowing = false
        AdManager.rewardedShowing = false
        AdManager.pendingRequest = null
    }

    @After
    fun tearDown() {
        System.clearProperty("renlaro.ads.fail")
    }

    private fun signedIn(): AppDriver = AppDriver().apply {
        waitFor("CONTINUE WITH GOOGLE")
        tap("CONTINUE WITH GOOGLE")
        waitFor("YOUR BALANCE")
    }

    /** The extra spin after the free spin: a failed ad pays nothing, a completed one opens the extra prize that credits coins. */
    @Test
    fun extraSpinPaysOnlyAfterTheAdCompletes() {
        val d = signedIn()
        d.tap("SPIN")
        d.waitFor("LUCKY SPIN")
        d.idle(1000) // the home screen's SPIN tile slides out
        d.tap("SPIN")
        d.waitFor("YOU WON!")
        d.tap("CLAIM")
        d.waitFor("FREE SPIN USED")
        assertTrue(d.texts().toString(), "FREE SPIN USED" in d.texts())
        val coins = d.activity.vm.profileState.value.coins

        System.setProperty("renlaro.ads.fail", "true")
        d.tap("WATCH AD FOR EXTRA SPIN")
        d.waitFor("No ad is available right now.")
        assertTrue(d.texts().toString(), d.texts().any { it.startsWith("No ad is available right now.") })
        assertFalse(d.texts().toString(), "EXTRA SPIN" in d.texts())
        assertEquals(coins, d.activity.vm.profileState.value.coins)

        System.clearProperty("renlaro.ads.fail")
        d.tap("WATCH AD FOR EXTRA SPIN")
        d.waitFor { "EXTRA SPIN" in it }
        assertTrue(d.texts().toString(), "EXTRA SPIN" in d.texts())
        d.tap("CLAIM")
        d.waitFor("coins added!")
        repeat(20) { if (d.activity.vm.profileState.value.coins == coins) d.idle(100) }
        assertTrue(d.activity.vm.profileState.value.coins > coins)
    }

    /**
     * Interstitials: none on a route right after the last ad, none on an exempt route (spin) once
     * the five minutes have passed, one on a normal route (home) then.
     */
    @Test
    fun interstitialShowsOnlyOnNormalRoutesAfterTheGap() {
        val d = signedIn()
        repeat(50) { if (AdManager.lastAdShownAt == 0L) d.idle(100) }
        // The first pass on home starts the clock and only keeps an interstitial loaded.
        val started = AdManager.lastAdShownAt
        assertTrue(started > 0)
        assertTrue(AdManager.interstitialLoaded)
        assertEquals(0L, AdManager.lastLoadAt)

        // Six minutes pass (the app reads the wall clock): the gap is over.
        val gapOver = System.currentTimeMillis() - 6 * 60_000L
        AdManager.lastAdShownAt = gapOver
        d.tap("SPIN")
        d.waitFor("LUCKY SPIN")
        d.idle(500)
        assertEquals(gapOver, AdManager.lastAdShownAt)
        assertEquals(0L, AdManager.lastLoadAt)

        d.back()
        d.waitFor("YOUR BALANCE")
        repeat(50) { if (AdManager.lastAdShownAt == gapOver) d.idle(100) }
        assertTrue(AdManager.lastLoadAt > gapOver)
        assertTrue(AdManager.lastAdShownAt > gapOver)
    }
}

/** Idles until [done] holds for the texts the screen shows (the app's own delays run on the wall clock), at most 30 s. */
private fun AppDriver.waitFor(done: (List<String>) -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done(texts()) && System.currentTimeMillis() < end) idle(100)
}

private fun AppDriver.waitFor(text: String) = waitFor { t -> t.any { it.contains(text) } }
