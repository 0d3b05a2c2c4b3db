/*
 * Drives the app from its start to the coin shop, with the payment provider's options supplied as
 * JSON in a system property. One test checks that each option shows a label and a price. The other
 * checks that a purchase the provider does not complete adds no coins. setUp clears the DataStore
 * and signs out so every run starts from the welcome screen, and tearDown removes the billing
 * property so later test classes do not see it.
 */
package com.renlaro.app

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.renlaro.app.data.getDataStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The coin shop, from the app's start: home → WALLET → COIN SHOP. */
@RunWith(RobolectricTestRunner::class)
class ShopTest {
    @get:Rule val close = AppDriver.close()

    @Before
    fun setUp() {
        FirebaseFirestore.resetForTests()
        FirebaseAuth.getInstance().signOut()
        runBlocking { ApplicationProvider.getApplicationContext<Context>().getDataStore().edit { it.clear() } }
        System.setProperty("renlaro.signin.email", "ann@example.com")
        System.setProperty("renlaro.signin.name", "Ann")
        // The payment provider offers two ways to pay; the first has no title, so the shop shows its code.
        System.setProperty(
            "renlaro.billing.options",
            """[{"title": "", "code": "upi", "price": 250}, {"title": "Card", "code": "card", "price": 300}]""",
        )
    }

    @After
    fun tearDown() {
        System.clearProperty("renlaro.billing.options")
    }

    /**
     * Signs in, sets coins to 1,000, then opens WALLET → COIN SHOP; the waits give each screen
     * time to load.
     */
    private fun shop(): AppDriver {
        val d = AppDriver()
        d.run("wait 3000; tap CONTINUE WITH GOOGLE; wait 1500")
        // A known balance lets the purchase test prove that nothing was added.
        runBlocking { d.activity.vm.localStore.updateProfile { copy(coins = 1_000) } }
        d.run("wait 300; tap WALLET; wait 300; tap COIN SHOP; wait 500")
        return d
    }

    @Test
    fun theShopShowsThePaymentProvidersOptions() {
        val shown = shop().texts()
        assertTrue(shown.toString(), "Shop" in shown && "Buy with Cash" in shown && "Buy Coins" in shown)
        // The untitled option is shown by its code, which appears upper-cased ("upi" → "UPI").
        assertTrue(shown.toString(), "UPI" in shown && "250" in shown)
        assertTrue(shown.toString(), "Card" in shown && "300" in shown)
    }

    @Test
    fun anUnpaidPurchaseAddsNoCoinsAndShowsTheProvidersReason() {
        val d = shop()
        // Card is chosen before Buy Coins, so the purchase goes to the second option; the test
        // expects the provider not to complete it.
        d.run("tap Card; tap Buy Coins; wait 500")
        assertTrue(d.texts().toString(), "Payment not completed" in d.texts())
        // Both the view-model's state and the stored profile are checked, so a credit on either
        // side fails the test.
        assertEquals(1_000, d.activity.vm.profileState.value.coins)
        assertEquals(1_000, runBlocking { d.activity.vm.localStore.profile().coins })
    }
}
