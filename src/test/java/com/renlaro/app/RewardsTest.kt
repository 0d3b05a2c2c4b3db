package com.renlaro.app

import android.app.Dialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.renlaro.app.data.getDataStore
import com.google.firebase.firestore.FirebaseFirestore
import com.renlaro.app.data.ACHIEVEMENTS
import com.renlaro.app.data.DEFAULT_DAILY_CHECK_IN_REWARDS
import com.renlaro.app.data.TUBE_LOOKS
import app.viewmodel.claimMissionReward
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The daily gift and its popup, the free spin, daily missions, achievements and tube looks. */
@RunWith(RobolectricTestRunner::class)
class RewardsTest {
    @Before
    fun setUp() {
        FirebaseFirestore.resetForTests()
        // One frame each 16 ms, as on a phone: the confetti of a claimed gift redraws every frame.
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16))
        FirebaseAuth.getInstance().signOut()
        // The local store is one DataStore for the whole process: each test starts from an empty one.
        runBlocking { ApplicationProvider.getApplicationContext<android.content.Context>().getDataStore().edit { it.clear() } }
        System.setProperty("renlaro.signin.email", "rita@example.com")
        System.setProperty("renlaro.signin.name", "Rita")
    }

    /** Launches the app and lets it load (the loading screen waits on real background work) until [shows] is on screen. */
    private val drivers = mutableListOf<AppDriver>()

    /**
     * Ends the test's app runs and lets the main looper run on a little: Compose's main-thread dispatcher
     * is one per process, and a frame it has queued when Robolectric clears the looper is never asked for
     * again, which leaves the next test's app on its first frame (LOADING 0%).
     */
    @After
    fun tearDown() {
        drivers.forEach { runCatching { it.controller.pause().stop().destroy() } }
        step(500)
    }

    private fun launched(shows: String): AppDriver {
        val d = AppDriver().also { drivers += it }
        waitFor(d, 20_000) { d.texts().contains(shows) }
        return d
    }

    private fun signedIn(): AppDriver {
        val d = launched("CONTINUE WITH GOOGLE")
        d.run("tap CONTINUE WITH GOOGLE; wait 1500")
        waitFor(d) { dialogTexts().contains("DAILY GIFT") }
        closePopup(d)
        return d
    }

    // --- the dialog window in front (the gift popup, the spin prize), which AppDriver does not see ---
    private fun dialogRoot(): ViewRootForTest? {
        val dialog: Dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return null
        return dialog.window?.decorView?.let { AppDriver.root(it) }
    }

    private fun dialogNodes(): List<SemanticsNode> = dialogRoot()?.semanticsOwner?.getAllSemanticsNodes(true).orEmpty()

    private fun SemanticsNode.labels(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun dialogTexts(): List<String> = dialogNodes().flatMap { it.labels() }

    private fun tapInDialog(d: AppDriver, text: String) {
        val node = dialogNodes().firstOrNull { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.labels().any { it.contains(text, true) } }
            ?: error("the dialog has nothing to tap showing \"$text\"; it shows ${dialogTexts()}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        step(500)
    }

    private fun closePopup(d: AppDriver) {
        if (dialogTexts().contains("DAILY GIFT")) tapInDialog(d, "Close")
    }

    private fun profile(d: AppDriver) = runBlocking { d.activity.vm.localStore.profile() }

    /**
     * Runs the main looper frame by frame for [ms] of its clock. A screen with a running confetti never
     * falls idle, so AppDriver.idle (which ends by running the looper until idle) can't be used there.
     */
    private fun step(ms: Long) {
        repeat((ms / 16).toInt().coerceAtLeast(1)) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            Thread.sleep(2)
        }
    }

    private fun waitFor(d: AppDriver, ms: Long = 5000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!cond() && System.currentTimeMillis() < end) step(100)
    }

    /** Taps like AppDriver.tap, then lets only a few frames run. */
    private fun tapNow(d: AppDriver, text: String) {
        val nodes = AppDriver.root(d.activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(true)
        val node = nodes.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && it.labels().contains(text) }
            ?: error("nothing to tap shows \"$text\"; the screen shows ${d.texts()}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        step(100)
    }

    /**
     * GIFT tab → the claim pays day 1 of the reward table; back on the tab the same day the claim is refused.
     * The claimed view's confetti never lets Robolectric's looper settle, so the claim is made through the
     * same view-model call the CLAIM button makes (its tap is driven in the popup test).
     */
    @Test
    fun dailyGiftPaysTheStreakDayOncePerDay() {
        val d = signedIn()
        d.tap("GIFT")
        assertTrue(d.texts().toString(), d.texts().contains("CLAIM ${DEFAULT_DAILY_CHECK_IN_REWARDS[0]}"))
        val before = profile(d).coins
        var paid: Int? = null
        d.activity.vm.claimDailyGift { paid = it }
        waitFor(d) { paid != null }
        assertEquals(DEFAULT_DAILY_CHECK_IN_REWARDS[0], paid)
        val p = profile(d)
        assertEquals(before + DEFAULT_DAILY_CHECK_IN_REWARDS[0], p.coins)
        assertEquals(1, p.dailyGiftStreak)
        d.idle(300)
        assertTrue(d.texts().toString(), d.texts().contains("Already claimed today \u2014 come back tomorrow!"))
        assertFalse(d.texts().any { it.startsWith("CLAIM ") })
        // The claim itself refuses a second pay the same day.
        var second: Int? = null
        d.activity.vm.claimDailyGift { second = it }
        waitFor(d) { second != null }
        assertEquals(0, second)
        assertEquals(before + DEFAULT_DAILY_CHECK_IN_REWARDS[0], profile(d).coins)
    }

    /** A double tap on CLAIM sends two claims at once: the gift is paid once. */
    @Test
    fun aDoubleTappedDailyGiftPaysOnce() {
        val d = signedIn()
        val before = profile(d).coins
        val paid = mutableListOf<Int>()
        d.activity.vm.claimDailyGift { paid += it }
        d.activity.vm.claimDailyGift { paid += it }
        waitFor(d) { paid.size == 2 }
        assertEquals(listOf(0, DEFAULT_DAILY_CHECK_IN_REWARDS[0]), paid.sorted())
        assertEquals(before + DEFAULT_DAILY_CHECK_IN_REWARDS[0], profile(d).coins)
    }

    /** A streak claimed yesterday continues: day 3 pays the admin table's third amount, not the default one, and unlocks the 3-day streak achievement. */
    @Test
    fun dailyGiftFollowsTheStreakAndTheAdminTable() {
        val d = signedIn()
        val table = listOf(5, 6, 7, 8, 9, 10, 11)
        d.activity.vm.dailyCheckInRewardsState.value = table
        runBlocking {
            d.activity.vm.localStore.updateProfile {
                copy(dailyGiftStreak = 2, lastDailyGiftDate = java.time.LocalDate.now().minusDays(1).toString())
            }
        }
        d.tap("GIFT")
        assertTrue(d.texts().toString(), d.texts().contains("CLAIM 7"))
        val before = profile(d).coins
        var paid: Int? = null
        d.activity.vm.claimDailyGift { paid = it }
        waitFor(d) { paid != null }
        assertEquals(7, paid)
        assertEquals(3, profile(d).dailyGiftStreak)
        // A streak of 3 also reaches the "On a Roll" achievement, which the claim grants with it.
        val streak3 = ACHIEVEMENTS.first { it.id == "streak_3" }
        waitFor(d) { streak3.id in profile(d).achievementsUnlocked }
        assertEquals(before + 7 + streak3.defaultReward, profile(d).coins)
    }

    /** At the app's start the gift popup opens once on home; its CLAIM pays and closes it; it is not shown again that day. */
    @Test
    fun dailyGiftPopupOpensOnceADay() {
        val d = launched("CONTINUE WITH GOOGLE")
        d.run("tap CONTINUE WITH GOOGLE; wait 1500")
        waitFor(d) { dialogTexts().contains("DAILY GIFT") }
        assertTrue(dialogTexts().toString(), dialogTexts().contains("CLAIM ${DEFAULT_DAILY_CHECK_IN_REWARDS[0]}"))
        assertEquals(d.activity.vm.localStore.today(), runBlocking { d.activity.vm.localStore.dailyGiftPopupShownDate() })
        val before = profile(d).coins
        tapInDialog(d, "CLAIM ${DEFAULT_DAILY_CHECK_IN_REWARDS[0]}")
        waitFor(d) { profile(d).coins != before }
        assertEquals(before + DEFAULT_DAILY_CHECK_IN_REWARDS[0], profile(d).coins)
        waitFor(d) { dialogRoot() == null }
        assertNull(dialogRoot())
        // A new start the same day shows no popup.
        d.controller.pause().stop().destroy()
        drivers -= d
        val again = launched("YOUR BALANCE")
        assertTrue(again.texts().toString(), again.texts().contains("YOUR BALANCE"))
        assertFalse(dialogTexts().contains("DAILY GIFT"))
    }

    /** SPIN tile → SPIN lands on a segment, CLAIM pays it; the free spin is then used for the day. */
    @Test
    fun freeSpinPaysItsSegmentOnceADay() {
        val d = signedIn()
        d.tap("SPIN")
        assertTrue(d.texts().toString(), d.texts().contains("LUCKY SPIN"))
        val before = profile(d).coins
        d.tap("SPIN")
        waitFor(d, 10_000) { dialogTexts().contains("YOU WON!") }
        val won = dialogTexts().first { it.startsWith("+") }.drop(1).toInt()
        assertTrue(won in listOf(10, 20, 30, 50, 100))
        // The dialog's CLAIM starts a confetti that never lets Robolectric's looper settle: its claim
        // (SpinPrizeClaim → LocalStore.recordSpin) is made directly, and the dialog's window is closed
        // (an open one keeps the next test's app from drawing).
        ShadowDialog.getLatestDialog().dismiss()
        step(100)
        assertEquals(won, runBlocking { d.activity.vm.localStore.recordSpin(won) })
        assertEquals(before + won, profile(d).coins)
        // The free spin is used for the day: the store refuses a second pay.
        assertFalse(runBlocking { d.activity.vm.localStore.canSpinToday() })
        assertEquals(0, runBlocking { d.activity.vm.localStore.recordSpin(50) })
        assertEquals(before + won, profile(d).coins)
    }

    /** Two Pixel Blast wins finish that mission: MISSIONS → CLAIM pays its reward once, then it shows CLAIMED. */
    @Test
    fun finishedMissionIsClaimedOnce() {
        val d = signedIn()
        val task = d.activity.vm.dailyMissionsConfigState.value.tasks.first { it.id == "default-win-pixel-blast" }
        repeat(task.count) { d.activity.vm.sendGift(3, 10, "pixelBlast"); d.idle(500) }
        d.tap("MISSIONS")
        assertTrue(d.texts().toString(), d.texts().contains("DAILY MISSIONS"))
        assertTrue(d.texts().contains("${task.count} / ${task.count}  \u2022  +${task.rewardCoins} COINS"))
        val before = profile(d).coins
        d.tap("CLAIM")
        waitFor(d) { d.texts().contains("CLAIMED") }
        assertEquals(before + task.rewardCoins, profile(d).coins)
        assertTrue(d.texts().contains("CLAIMED"))
        assertFalse(d.texts().toString(), d.texts().contains("CLAIM"))
        // Claiming again the same day pays nothing.
        d.activity.vm.viewModelScope.launch { d.activity.vm.claimMissionReward(task.id) }
        d.idle(500)
        assertEquals(before + task.rewardCoins, profile(d).coins)
    }

    /** The first level win unlocks "First Victory" and pays its reward once; a second win does not pay it again. */
    @Test
    fun achievementUnlocksAtItsThresholdAndPaysOnce() {
        val d = signedIn()
        val first = ACHIEVEMENTS.first { it.id == "first_win" }
        val start = profile(d).coins
        d.activity.vm.sendGift(3, 10, "waterSort")
        waitFor(d) { first.id in profile(d).achievementsUnlocked }
        d.idle(500)
        val afterOne = profile(d)
        assertTrue(first.id in afterOne.achievementsUnlocked)
        val win = d.activity.vm.rewardFor(10)
        assertEquals(start + win + first.defaultReward, afterOne.coins)
        d.activity.vm.sendGift(3, 10, "waterSort")
        waitFor(d) { profile(d).levelsWonTotal == 2 }
        d.idle(500)
        assertEquals(afterOne.coins + win, profile(d).coins)
        assertEquals(1, profile(d).achievementsUnlocked.count { it == first.id })
    }

    /** Tube looks: too few coins is refused with the message; with coins the look is bought, selected and kept. */
    @Test
    fun chosenTubeLookIsKept() {
        val d = signedIn()
        val look = TUBE_LOOKS.first { it.cost > 0 }
        tapNow(d, "Tube looks")
        d.idle(300)
        assertTrue(d.texts().toString(), d.texts().contains("TUBE LOOKS"))
        d.tap("${look.name}  •  ${look.cost} COINS")
        // The message waits in the snackbar queue behind the daily-gift reminder.
        waitFor(d, 10_000) { d.texts().contains("Not enough coins — ${look.name} costs ${look.cost} coins.") }
        assertTrue(d.texts().toString(), d.texts().contains("Not enough coins — ${look.name} costs ${look.cost} coins."))
        assertFalse(look.id in profile(d).ownedTubeLooks)
        runBlocking { d.activity.vm.localStore.addCoins(look.cost + 5) }
        d.idle(300)
        d.tap("${look.name}  •  ${look.cost} COINS")
        waitFor(d) { d.texts().contains("${look.name}  •  SELECTED") }
        val p = profile(d)
        assertEquals(look.id, p.selectedTubeLook)
        assertTrue(look.id in p.ownedTubeLooks)
        assertEquals(5, p.coins)
        // An owned look is selected again for nothing, and the choice outlives a new start.
        val other = TUBE_LOOKS.first { it.id in p.ownedTubeLooks && it.id != look.id }
        d.tap("${other.name}  •  SELECT")
        waitFor(d) { d.texts().contains("${other.name}  •  SELECTED") }
        assertEquals(5, profile(d).coins)
        d.controller.pause().stop().destroy()
        drivers -= d
        val again = launched("YOUR BALANCE")
        tapNow(again, "Tube looks")
        again.idle(300)
        assertTrue(again.texts().toString(), again.texts().contains("${other.name}  •  SELECTED"))
        assertEquals(other.id, profile(again).selectedTubeLook)
    }
}
