package com.renlaro.app

import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.ui.screens.AdminRoot
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.renlaro.app.data.SUPER_ADMIN_EMAIL
import com.renlaro.app.data.getDataStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest

/** The admin panel behind the Super Admin check, a saved setting reaching the players, the Cash Out review. */
@RunWith(RobolectricTestRunner::class)
class AdminTest {
    @get:Rule val close = AppDriver.close()

    private val db get() = FirebaseFirestore.getInstance()

    @Before
    fun reset() {
        FirebaseFirestore.resetForTests()
        FirebaseAuth.getInstance().signOut()
        // The local store is one DataStore for the whole process: each test starts from an empty one.
        runBlocking { ApplicationProvider.getApplicationContext<android.content.Context>().getDataStore().edit { it.clear() } }
    }

    private fun account(email: String, name: String) {
        System.setProperty("renlaro.signin.email", email)
        System.setProperty("renlaro.signin.name", name)
    }

    /** The uid the sign-in stand-in gives the account. */
    private fun uidOf(email: String) =
        MessageDigest.getInstance("SHA-256").digest(email.lowercase().toByteArray()).joinToString("") { "%02x".format(it) }.take(28)

    private fun AppDriver.waitFor(what: String, ms: Long = 10_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "no $what; the screen shows ${texts()}" }
            idle(100)
        }
    }

    private fun signedIn(email: String, name: String): AppDriver {
        account(email, name)
        val app = AppDriver()
        app.waitFor("welcome") { "CONTINUE WITH GOOGLE" in app.texts() }
        app.tap("CONTINUE WITH GOOGLE")
        app.waitFor("home") { "YOUR BALANCE" in app.texts() }
        return app
    }

    private fun AppDriver.openAdminTab(tab: String) {
        tap("ADMIN PANEL")
        waitFor("admin panel") { "Overview" in texts() }
        tap(tab)
        idle(500)
    }

    /**
     * A player is not admin even when the cloud profile says so (sign-in recomputes the flag from the
     * e-mail): home offers no ADMIN PANEL, and the admin route shows the restricted card.
     */
    @Test
    fun playerCannotOpenThePanel() {
        val email = "pia@renlaro.test"
        db.collection("players").document(uidOf(email))
            .set(mapOf("displayName" to "Pia", "email" to email, "coins" to 50, "isSuperAdmin" to true))
        val app = signedIn(email, "Pia")
        assertFalse(app.activity.vm.isSuperAdmin())
        assertFalse(app.texts().toString(), "ADMIN PANEL" in app.texts())

        // The "admin" route's screen, with the launched app's view model.
        app.activity.setContent { AdminRoot(app.activity.vm) {} }
        app.idle(500)
        assertTrue(app.texts().toString(), "ADMIN — RESTRICTED" in app.texts())
        assertTrue("Only the Super Admin can open this panel. Signed in as $email." in app.texts())
        assertFalse("Overview" in app.texts())
    }

    /**
     * The Super Admin saves the daily check-in rewards in Settings; another running app of the account
     * gets them through its live listener and offers day 1's new amount on its Daily Gift screen.
     */
    @Test
    fun savedCheckInRewardsReachThePlayersDailyGift() {
        val admin = signedIn(SUPER_ADMIN_EMAIL, "Boss")
        // A second app of the same account, started before the save: only the listener can tell it.
        val player = AppDriver()
        player.waitFor("player home") { "YOUR BALANCE" in player.texts() }
        assertEquals(20, player.activity.vm.dailyCheckInRewardsState.value[0])

        admin.openAdminTab("Settings")
        admin.waitFor("reward fields") { "DAY 1 REWARD (COINS)" in admin.texts() }
        admin.type("20", "75")
        admin.tap("SAVE REWARDS")
        admin.waitFor("save") { "Daily Check-in rewards saved." in admin.texts() }
        assertEquals(75L, db.collection("appSettings").document("dailyCheckIn").get().result.getLong("day1"))

        player.waitFor("live rewards") { player.activity.vm.dailyCheckInRewardsState.value[0] == 75 }
        player.tap("GIFT")
        player.waitFor("gift screen") { "CLAIM 75" in player.texts() }
    }

    /**
     * The Cash Out tab lists the requests; APPROVE marks one approved and leaves the player's points;
     * REJECT marks one rejected and refunds its points to the player's cloud profile.
     */
    @Test
    fun reviewApprovesAndRejectsCashOutRequests() {
        val players = db.collection("players")
        players.document("uid-ali").set(mapOf("uid" to "uid-ali", "displayName" to "Ali", "coins" to 100))
        players.document("uid-sara").set(mapOf("uid" to "uid-sara", "displayName" to "Sara", "coins" to 40))
        val requests = db.collection("withdrawalRequests")
        fun request(id: String, uid: String, name: String, points: Int, at: Long) = requests.document(id).set(
            mapOf(
                "uid" to uid, "userName" to name, "points" to points, "amountRs" to points / 100,
                "methodName" to "EasyPaisa", "accountDetails" to "03001234567", "status" to "pending", "createdAtMillis" to at,
            ),
        )
        request("w-ali", "uid-ali", "Ali", 500, 2_000L)
        request("w-sara", "uid-sara", "Sara", 300, 1_000L)

        val admin = signedIn(SUPER_ADMIN_EMAIL, "Boss")
        admin.openAdminTab("Cash Out")
        admin.waitFor("requests") { "Pending: 2  •  Approved: 0  •  Rejected: 0" in admin.texts() }

        admin.tap("APPROVE") // Ali's, the newest, comes first
        admin.waitFor("approval") { "Pending: 1  •  Approved: 1  •  Rejected: 0" in admin.texts() }
        assertEquals("approved", requests.document("w-ali").get().result.getString("status"))
        assertEquals(100L, players.document("uid-ali").get().result.getLong("coins"))

        admin.tap("REJECT")
        admin.waitFor("rejection") { "Pending: 0  •  Approved: 1  •  Rejected: 1" in admin.texts() }
        assertEquals("rejected", requests.document("w-sara").get().result.getString("status"))
        assertEquals(340L, players.document("uid-sara").get().result.getLong("coins"))
    }

    /** A day's reward must be above 0: the form says so and nothing is saved or applied. */
    @Test
    fun checkInRewardOfZeroIsRefused() {
        val admin = signedIn(SUPER_ADMIN_EMAIL, "Boss")
        admin.openAdminTab("Settings")
        admin.waitFor("reward fields") { "DAY 1 REWARD (COINS)" in admin.texts() }
        admin.type("20", "0")
        admin.tap("SAVE REWARDS")
        admin.waitFor("refusal") { "Every day needs a reward above 0 coins." in admin.texts() }
        assertEquals(20, admin.activity.vm.dailyCheckInRewardsState.value[0])
        assertFalse(db.collection("appSettings").document("dailyCheckIn").get().result.exists())
    }

    /**
     * The overview shows every figure from the cloud: active today, coins held, open reports, notifications
     * sent, come back, and the duel the admin's sweep claimed at sign-in (a loss), recorded in `duels`.
     */
    @Test
    fun overviewCountsTheSeededDataAndTheClaimedDuel() {
        val now = System.currentTimeMillis()
        val twoDaysAgo = now - 2 * 24 * 60 * 60_000L
        val players = db.collection("players")
        players.document(uidOf(SUPER_ADMIN_EMAIL)).set(mapOf("displayName" to "Boss", "email" to SUPER_ADMIN_EMAIL, "coins" to 0, "createdAtMillis" to now))
        players.document("u-bob").set(mapOf("uid" to "u-bob", "displayName" to "Bob", "coins" to 300, "createdAtMillis" to twoDaysAgo, "lastSeenMillis" to now))
        players.document("u-cy").set(mapOf("uid" to "u-cy", "displayName" to "Cy", "coins" to 200, "createdAtMillis" to twoDaysAgo, "lastSeenMillis" to twoDaysAgo))
        db.collection("reports").document("r1").set(mapOf("reportedName" to "Cy", "reason" to "spam", "status" to "open"))
        db.collection("reports").document("r2").set(mapOf("reportedName" to "Cy", "reason" to "spam", "status" to "closed"))
        db.collection("notifications").document("n1").set(mapOf("title" to "Hi", "body" to "New game", "millis" to now))
        // A settled duel the admin lost to Bob, not claimed yet.
        val boss = uidOf(SUPER_ADMIN_EMAIL)
        db.collection("duelMatches").document("d1").set(mapOf(
            "players" to listOf(boss, "u-bob"), "names" to mapOf(boss to "Boss", "u-bob" to "Bob"), "stake" to 100, "feePercent" to 10,
            "levelSeed" to 7, "scores" to mapOf(boss to 300, "u-bob" to 500), "claimed" to mapOf(boss to false, "u-bob" to false),
            "createdAt" to now, "deadlineMillis" to now + 60_000L,
        ))
        val admin = signedIn(SUPER_ADMIN_EMAIL, "Boss")
        admin.waitFor("duel record") { db.collection("duels").get().result.size() > 0 }
        val duel = db.collection("duels").get().result.documents.single().data!!
        assertEquals(listOf(boss, "Bob", false, 0L, 7L), listOf(duel["uid"], duel["opponentName"], duel["won"], duel["coinsWon"], duel["round"]))
        assertEquals("d1", runBlocking { admin.activity.vm.localStore.duels() }.single().id)

        admin.openAdminTab("Overview")
        admin.waitFor("figures") { "DUELS TODAY" in admin.texts() }
        val tiles = admin.texts().zipWithNext().associate { (value, label) -> label to value }
        assertEquals(mapOf("ACTIVE TODAY" to "2", "DUELS TODAY" to "1", "OPEN REPORTS" to "1", "NOTIFICATIONS" to "1", "COME BACK" to "50%"),
            listOf("ACTIVE TODAY", "DUELS TODAY", "OPEN REPORTS", "NOTIFICATIONS", "COME BACK").associateWith { tiles[it] })
        assertTrue(admin.texts().toString(), "Total coins held: 500" in admin.texts() && "1 sent so far." in admin.texts())
    }

    /** A refused invite milestones save leaves the button ready for the next try. */
    @Test
    fun refusedMilestonesSaveLeavesTheButtonReady() {
        val admin = signedIn(SUPER_ADMIN_EMAIL, "Boss")
        admin.openAdminTab("Invite Points")
        admin.waitFor("milestones") { "SAVE MILESTONES" in admin.texts() }
        admin.type("100", "")
        admin.tap("SAVE MILESTONES")
        admin.waitFor("refusal") { "Every milestone points value must be between 1 and 1,000,000." in admin.texts() }
        assertTrue(admin.texts().toString(), "SAVE MILESTONES" in admin.texts() && "SAVING…" !in admin.texts())
    }

    /** Taps the switch on the row of [label]: the node after the label's. */
    private fun AppDriver.toggle(label: String) {
        val text = AppDriver.root(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }
        val row = text.parent!!.children
        row[row.indexOfFirst { it.id == text.id } + 1].config[SemanticsActions.OnClick].action!!.invoke()
        idle(300)
    }

    /**
     * A look switched off under SKINS is missing from the tube looks screen, and the panel shows it off when
     * opened again: the next tap switches it back on.
     */
    @Test
    fun switchedOffSkinStaysOffAndLeavesTheLooksScreen() {
        val admin = signedIn(SUPER_ADMIN_EMAIL, "Boss")
        val store = admin.activity.vm.localStore
        admin.openAdminTab("Settings")
        admin.tap("SKINS")
        admin.toggle("Lava Lamp")
        assertEquals(false, runBlocking { store.tubeLooksEnabled() }["lava"])
        admin.back()
        admin.waitFor("home") { "YOUR BALANCE" in admin.texts() }
        admin.tap("Tube looks")
        admin.waitFor("looks") { "Marbles  •  3000 COINS" in admin.texts() }
        assertFalse(admin.texts().toString(), admin.texts().any { it.startsWith("Lava Lamp") })
        admin.back()
        admin.openAdminTab("Settings")
        admin.tap("SKINS")
        admin.toggle("Lava Lamp")
        assertEquals(true, runBlocking { store.tubeLooksEnabled() }["lava"])
    }
}
