package com.renlaro.app

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.renlaro.app.data.getDataStore
import com.renlaro.app.data.AppSettings
import com.renlaro.app.data.PaymentMethod
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.WithdrawalRequest
import com.renlaro.app.data.achievementReward
import com.renlaro.app.data.dueAchievements
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Wallet, payout account, cash-out and the request history, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    @get:Rule val close = AppDriver.close()

    private val db get() = FirebaseFirestore.getInstance()

    @Before
    fun setUp() {
        FirebaseFirestore.resetForTests()
        // The sign-in and the DataStore live as long as the JVM: each test starts signed out with no local profile.
        FirebaseAuth.getInstance().signOut()
        runBlocking { ApplicationProvider.getApplicationContext<Context>().getDataStore().edit { it.clear() } }
        System.setProperty("renlaro.signin.email", "ann@example.com")
        System.setProperty("renlaro.signin.name", "Ann")
        // The admin's cash-out settings, stored where the admin panel saves them (appSettings/cashOut):
        // 50 points per rupee, Rs 150 app minimum, JazzCash with its own Rs 200 minimum, Crypto switched off.
        db.collection("appSettings").document("cashOut").set(
            AppSettings(
                pointsPerRs = 50,
                minWithdrawalRs = 150,
                paymentMethods = listOf(
                    PaymentMethod("easypaisa", "Easypaisa", 100),
                    PaymentMethod("jazzcash", "JazzCash", 200),
                    PaymentMethod("crypto", "Crypto", 100, enabled = false),
                ),
            ),
        )
    }

    /** Launches the app, signs in and gives the player 50 000 coins. */
    private fun signedInWithCoins(): AppDriver {
        val d = AppDriver()
        d.run("wait 3000; tap CONTINUE WITH GOOGLE; wait 1500")
        // Coins are credited the way the app credits every reward (level wins, gifts, spins): through
        // LocalStore.updateProfile, which the view model's profile state follows.
        runBlocking { d.activity.vm.localStore.updateProfile { copy(coins = 50_000) } }
        d.idle(300)
        return d
    }

    private fun coins(d: AppDriver) = d.activity.vm.profileState.value.coins

    private fun requests(): List<Map<String, Any>> =
        db.collection("withdrawalRequests").get().result.documents.mapNotNull { it.data }

    private fun saveAccount(d: AppDriver, method: String, account: String) =
        d.run("tap $method; type Account details=$account; tap SAVE & CONTINUE; wait 500")

    /** Opens the cash-out, saves a JazzCash account and types the points. */
    private fun cashOutForm(d: AppDriver, points: Int) {
        d.run("tap WALLET; tap CASH OUT")
        saveAccount(d, "JazzCash", "03001234567")
        d.run("type Points=$points")
    }

    /** The coins that one cash-out leaves of [before]'s, with the rewards of the achievements that it unlocks. */
    private fun coinsAfterOneCashOut(d: AppDriver, before: PlayerProfile, left: Int): Int {
        val after = before.copy(coins = left, withdrawalsTotal = before.withdrawalsTotal + 1)
        return left + dueAchievements(after).sumOf { achievementReward(it, d.activity.vm.achievementsConfigState.value) }
    }

    @Test
    fun walletShowsBalanceAndTheAdminsRate() {
        val d = signedInWithCoins()
        d.run("tap WALLET; wait 500")
        val shown = d.texts()
        assertTrue(shown.toString(), "WALLET" in shown)
        assertTrue(shown.toString(), "50000 points" in shown)
        assertTrue(shown.toString(), "50 points = Rs 1  •  Minimum withdrawal Rs 150" in shown)
        assertTrue(shown.toString(), "No payout account saved yet" in shown)
        // CASH OUT opens the payout account step, offering the enabled methods only, with their minimums.
        d.run("tap CASH OUT; wait 300")
        val step = d.texts()
        assertTrue(step.toString(), "STEP 1 OF 2 — PAYOUT ACCOUNT" in step)
        assertTrue(step.toString(), "Easypaisa" in step && "JazzCash" in step && "Minimum Rs 200" in step)
        assertFalse(step.toString(), "Crypto" in step)
    }

    @Test
    fun savingAPayoutAccountChecksTheFieldAndStoresMethodAndAccount() {
        val d = signedInWithCoins()
        d.run("tap WALLET; tap CASH OUT; tap JazzCash; tap SAVE & CONTINUE")
        assertTrue(d.texts().toString(), "Enter your JazzCash account details first." in d.texts())
        assertTrue("STEP 1 OF 2 — PAYOUT ACCOUNT" in d.texts())

        saveAccount(d, "JazzCash", "  03001234567 ")
        assertTrue(d.texts().toString(), "Payout account saved — JazzCash •••••••4567." in d.texts())
        assertTrue("STEP 2 OF 2 — AMOUNT" in d.texts())
        val p = d.activity.vm.profileState.value
        assertEquals("jazzcash", p.savedPayoutMethodId)
        assertEquals("JazzCash", p.savedPayoutMethodName)
        assertEquals("03001234567", p.savedPayoutAccount)
        // The profile sync carries the payout account to the player's cloud document.
        val cloud = db.collection("players").document(p.uid).get().result.data.orEmpty()
        assertEquals("03001234567", cloud["savedPayoutAccount"])
        assertEquals("jazzcash", cloud["savedPayoutMethodId"])
        // The wallet now shows the saved account, masked, and offers CONTINUE.
        d.run("tap BACK; wait 300")
        assertTrue(d.texts().toString(), "•••••••4567" in d.texts() && "CONTINUE" in d.texts())
    }

    @Test
    fun cashOutAboveTheMinimumRecordsAPendingRequestAndTakesTheCoinsOnce() {
        val d = signedInWithCoins()
        val before = d.activity.vm.profileState.value
        cashOutForm(d, 20_000)
        assertTrue(d.texts().toString(), "You will receive Rs 400" in d.texts())
        d.run("tap SUBMIT REQUEST; wait 800")
        assertTrue(d.texts().toString(), "Request sent! Rs 400 via JazzCash — the admin will review it." in d.texts())

        val stored = requests()
        assertEquals(1, stored.size)
        val r = stored.single()
        assertEquals("pending", r["status"])
        assertEquals(before.uid, r["uid"])
        assertEquals(20_000L, r["points"])
        assertEquals(400L, r["amountRs"])
        assertEquals("jazzcash", r["methodId"])
        assertEquals("03001234567", r["accountDetails"])
        // 20 000 coins are taken once; the first cash-out may unlock achievements, whose rewards are added.
        assertEquals(coinsAfterOneCashOut(d, before, 30_000), coins(d))
        assertEquals(1, d.activity.vm.profileState.value.withdrawalsTotal)

        // The history lists the request with its status.
        d.run("tap MY REQUESTS; wait 500")
        val record = d.texts()
        assertTrue(record.toString(), "RECORD" in record)
        assertTrue(record.toString(), "20000 points  •  Rs 400" in record && "PENDING" in record)
    }

    /** 20 030 points make Rs 400 at 50 a rupee: the request and the deduction take 20 000, so the 30 over stay with the player. */
    @Test
    fun cashOutTakesOnlyThePointsThatMakeWholeRupees() {
        val d = signedInWithCoins()
        val before = d.activity.vm.profileState.value
        cashOutForm(d, 20_030)
        d.run("tap SUBMIT REQUEST; wait 800")
        assertEquals(20_000L, requests().single()["points"])
        assertEquals(coinsAfterOneCashOut(d, before, 30_000), coins(d))
    }

    @Test
    fun cashOutsBelowAMinimumOrBeyondTheBalanceAreRefusedAndTakeNothing() {
        val d = signedInWithCoins()
        d.run("tap WALLET; tap CASH OUT")
        saveAccount(d, "Easypaisa", "03451112222")
        d.run("tap SUBMIT REQUEST; wait 300")
        assertTrue(d.texts().toString(), "Enter how many points you want to cash out." in d.texts())
        // 5 000 points give Rs 100: enough for Easypaisa (Rs 100) but under the app's Rs 150.
        d.run("type Points=5000; tap SUBMIT REQUEST; wait 300")
        assertTrue(d.texts().toString(), "Minimum withdrawal is Rs 150 — you entered Rs 100." in d.texts())
        // The points field now shows 5000 (no placeholder), so it is found by that text.
        d.run("type 5000=60000; tap SUBMIT REQUEST; wait 300")
        assertTrue(d.texts().toString(), "You only have 50000 points." in d.texts())
        // JazzCash's own minimum (Rs 200) is checked before the app's: 9 000 points give Rs 180.
        d.run("tap EDIT; tap JazzCash; tap SAVE & CONTINUE; wait 500")
        assertEquals("jazzcash", d.activity.vm.profileState.value.savedPayoutMethodId)
        d.run("type 60000=9000; tap SUBMIT REQUEST; wait 300")
        assertTrue(d.texts().toString(), "JazzCash needs at least Rs 200 — you entered Rs 180." in d.texts())

        assertEquals(50_000, coins(d))
        assertTrue(requests().isEmpty())
    }

    @Test
    fun historyShowsOnlyThePlayersRequestsWithTheirStatus() {
        val d = signedInWithCoins()
        val uid = d.activity.vm.profileState.value.uid
        // Requests as the app stores them (FirebaseBackend.submitWithdrawal adds the WithdrawalRequest),
        // two of them reviewed by the admin, and one of another player.
        val withdrawals = db.collection("withdrawalRequests")
        withdrawals.add(WithdrawalRequest(uid = uid, points = 10_000, amountRs = 200, methodId = "easypaisa", methodName = "Easypaisa", status = "approved", createdAtMillis = 1_000))
        withdrawals.add(WithdrawalRequest(uid = uid, points = 15_000, amountRs = 300, methodId = "jazzcash", methodName = "JazzCash", status = "rejected", createdAtMillis = 2_000))
        withdrawals.add(WithdrawalRequest(uid = "someone-else", points = 99_000, amountRs = 1_980, methodName = "JazzCash", createdAtMillis = 3_000))
        d.run("tap WALLET; tap CASH OUT; tap MY REQUESTS; wait 500")
        val record = d.texts()
        assertTrue(record.toString(), "RECORD" in record)
        // Newest first, each with its badge; the other player's request is not listed.
        assertEquals(listOf("15000 points  •  Rs 300", "10000 points  •  Rs 200"), record.filter { "points  •  Rs" in it })
        assertTrue(record.toString(), "REJECTED" in record && "APPROVED" in record)
    }
}
