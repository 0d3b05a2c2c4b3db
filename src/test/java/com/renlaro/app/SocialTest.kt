/*
 * Plays several players on one emulated device by reinstalling the app between them. signInOnPhone
 * destroys the previous run, signs out of Firebase, empties the DataStore, sets a new Android ID
 * and sign-in identity, then launches a new AppDriver and signs in from the welcome screen.
 * Firestore is reset once per test and is the only state kept across these switches, so what one
 * player writes is what the next one finds. Tests drive screens by visible text, wait in real time
 * with waitUntil, and check both the screen and the Firestore documents or view-model state behind
 * it.
 */
package com.renlaro.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.audio.SoundPlayer
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.renlaro.app.data.AppNotification
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.getDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Friends, invites, the profile (name, music, sign-out) and the notifications inbox, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class SocialTest {
    @get:Rule val close = AppDriver.close()

    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val db get() = FirebaseFirestore.getInstance()
    /**
     * The app run in progress; each new run replaces it, so the old one can be torn down first.
     */
    private var phone: AppDriver? = null

    @Before
    fun setUp() {
        FirebaseFirestore.resetForTests()
    }

    /**
     * The app freshly installed on [androidId]'s phone (the sign-in and the DataStore live as long as
     * the JVM), launched and signed in with Google as [email].
     */
    private fun signInOnPhone(email: String, name: String, androidId: String): AppDriver {
        // On the first call phone is null, and the safe calls skip the teardown.
        phone?.controller?.pause()?.stop()?.destroy()
        FirebaseAuth.getInstance().signOut()
        // An empty DataStore keeps the new player from inheriting the previous player's profile or
        // settings.
        runBlocking { context.getDataStore().edit { it.clear() } }
        // Each player gets their own ANDROID_ID; reusing an id, as Bob's second sign-in does,
        // stands for the same phone again.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, androidId)
        System.setProperty("renlaro.signin.email", email)
        System.setProperty("renlaro.signin.name", name)
        val app = AppDriver()
        phone = app
        // waitFor asserts, so a welcome screen that never appears fails here and lists what the
        // screen showed.
        app.waitFor("CONTINUE WITH GOOGLE")
        app.tap("CONTINUE WITH GOOGLE")
        app.waitFor("YOUR BALANCE")
        return app
    }

    private fun AppDriver.waitFor(text: String) {
        // Matching is by substring, so a line that also names the sender, such as "… wants to be
        // your friend", still counts.
        waitUntil { texts().any { it.contains(text) } }
        assertTrue("\"$text\" never showed; the screen shows ${texts()}", texts().any { it.contains(text) })
    }

    /** Lets the app run until [done] holds (the DataStore and the worker threads take real time), at most 10 s. */
    private fun AppDriver.waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Each pass lets the app run 100 ms; the loop ends on the condition or after 10 s of
        // wall-clock time, and it returns quietly on timeout, so callers assert afterwards.
        while (!done() && System.currentTimeMillis() < end) idle(100)
    }

    /** Taps the switch beside [label] (the switch itself carries no text). */
    private fun AppDriver.tapSwitch(label: String) {
        // The unmerged tree keeps the label's text and the switch as separate nodes.
        val nodes = AppDriver.root(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
        // The tree in screen order: the switch is the first clickable after its label.
        val at = nodes.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }
        // If no node shows the label, at is -1 and the search starts from the top; first() throws
        // when no clickable node follows.
        nodes.drop(at + 1).first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * Reads the whole collection and blocks until the task completes.
     */
    private fun docs(collection: String) = runBlocking { db.collection(collection).get().await().documents }

    @Test
    fun friendRequestSentByOnePlayerIsAcceptedByTheOtherAndBothListsShowIt() {
        // Bob signs in first so that his player record exists for Ann's search; only his uid is
        // kept.
        val bobUid = signInOnPhone("bob@example.com", "Bob", "phone-of-bob").activity.vm.profileState.value.uid

        val ann = signInOnPhone("ann@example.com", "Ann", "phone-of-ann")
        val annUid = ann.activity.vm.profileState.value.uid
        ann.tap("FRIENDS")
        // A partial name; the test expects Bob among the results.
        ann.type("Player name", "Bo")
        ann.tap("FIND")
        ann.waitFor("SEARCH RESULTS")
        ann.tap("ADD")
        ann.idle(500)
        // single() requires that exactly one request was written.
        val request = docs("friendRequests").single().data!!
        assertEquals(listOf(annUid, "Ann", bobUid, "pending"), listOf(request["fromUid"], request["fromName"], request["toUid"], request["status"]))

        // Bob returns on the same phone id with an empty DataStore, so his pending request can
        // only come from Firestore.
        val bob = signInOnPhone("bob@example.com", "Bob", "phone-of-bob")
        bob.tap("FRIENDS")
        bob.tap("REQUESTS")
        bob.waitFor("wants to be your friend")
        bob.tap("ACCEPT")
        bob.waitFor("Ann added as a friend.")
        // Accepting updates the same request document instead of adding one.
        assertEquals("accepted", docs("friendRequests").single().data!!["status"])
        bob.tap("BACK")
        bob.waitFor("REMOVE")
        assertTrue(bob.texts().toString(), "Ann" in bob.texts())

        // Ann signs in afresh, so her friend list must come from the stored friendship.
        val annAgain = signInOnPhone("ann@example.com", "Ann", "phone-of-ann")
        annAgain.tap("FRIENDS")
        annAgain.waitFor("REMOVE")
        assertTrue(annAgain.texts().toString(), "Bob" in annAgain.texts())
    }

    @Test
    fun redeemingAFriendsInviteCodeBindsTheInviteOnceAndTheOwnCodeIsRefused() {
        // Bob exists only as a players document with an invite code; he never signs in.
        runBlocking { db.collection("players").document("bob-uid").set(PlayerProfile(uid = "bob-uid", displayName = "Bob", inviteCode = "BRBOB123")).await() }
        // Ann copied Bob's invite link before opening the app: the invite screen offers its code.
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("invite", "https://play.google.com/store/apps/details?id=com.renlaro.app&ref=BRBOB123"))
        val ann = signInOnPhone("ann@example.com", "Ann", "phone-of-ann")
        val own = ann.activity.vm.profileState.value.inviteCode
        ann.tap("INVITE & EARN")
        ann.waitFor("BRBOB123")

        // The field already holds the code offered from the clipboard; it is replaced with Ann's
        // own code.
        ann.type("BRBOB123", own)
        ann.tap("REDEEM")
        ann.waitFor("That is your own invite code — you cannot invite yourself.")
        // Refusing her own code writes no invite.
        assertTrue(docs("invites").isEmpty())

        ann.type(own, "BRBOB123")
        ann.tap("REDEEM")
        ann.waitFor("Invite linked! Bob earns points")
        val invite = docs("invites").single()
        // The invite document is keyed by the invited player's uid.
        assertEquals(ann.activity.vm.profileState.value.uid, invite.id)
        assertEquals(listOf("bob-uid", "BRBOB123", "bound"), listOf(invite.data!!["inviterUid"], invite.data!!["code"], invite.data!!["status"]))
        assertEquals("bob-uid", ann.activity.vm.profileState.value.referredBy)

        // A second redeem with the same code is refused, and the single invite is left as it was.
        ann.tap("REDEEM")
        ann.waitFor("You already joined with a friend's invite.")
        assertEquals(1, docs("invites").size)
    }

    @Test
    fun newDisplayNameIsTrimmedAndCutTo20AndABlankOneIsIgnored() {
        val ann = signInOnPhone("ann@example.com", "Ann", "phone-of-ann")
        val uid = ann.activity.vm.profileState.value.uid
        ann.tap("Settings")
        // Trimmed, the name is "Alexandra Montgomery-Smith" (26 characters); cut to 20 it becomes
        // "Alexandra Montgomery".
        ann.type("Ann", "   Alexandra Montgomery-Smith  ")
        ann.tap("SAVE NAME")
        ann.waitFor("Signed in as: Alexandra Montgomery")
        assertEquals("Alexandra Montgomery", ann.activity.vm.profileState.value.displayName)
        assertEquals("Alexandra Montgomery", docs("players").single { it.id == uid }.data!!["displayName"])

        // After trimming, the name is empty, so the state and the screen both keep the old name.
        ann.type("Alexandra", "   ")
        ann.tap("SAVE NAME")
        ann.idle(500)
        assertEquals("Alexandra Montgomery", ann.activity.vm.profileState.value.displayName)
        assertTrue("Signed in as: Alexandra Montgomery" in ann.texts())
    }

    @Test
    fun musicSwitchedOffStaysOffAfterARestartAndSoundPlayerFollowsIt() {
        val ann = signInOnPhone("ann@example.com", "Ann", "phone-of-ann")
        ann.tap("Settings")
        // musicEnabled is shared state for the whole process.
        assertTrue(SoundPlayer.musicEnabled)
        ann.tapSwitch("MUSIC")
        ann.waitUntil { !SoundPlayer.musicEnabled }
        assertFalse(SoundPlayer.musicEnabled)
        assertFalse(runBlocking { ann.activity.vm.localStore.musicEnabledFlow.first() })

        // A restart: a new process starts with music on until the stored setting is read back.
        ann.controller.pause().stop().destroy()
        // This reset stands for a new process: music starts on, and only the stored setting can
        // turn it off.
        SoundPlayer.musicEnabled = true
        // No signInOnPhone call here: the DataStore and sign-in are kept, so the app opens
        // straight on home.
        val again = AppDriver()
        phone = again
        again.waitFor("YOUR BALANCE")
        again.waitUntil { !SoundPlayer.musicEnabled }
        assertFalse(SoundPlayer.musicEnabled)
        assertFalse(again.activity.vm.statsFlow.value)
        assertTrue(again.activity.vm.secondaryFlow.value)

        again.tap("Settings")
        again.tapSwitch("MUSIC")
        again.waitUntil { SoundPlayer.musicEnabled }
        assertTrue(SoundPlayer.musicEnabled)
    }

    @Test
    fun signOutReturnsToWelcome() {
        val ann = signInOnPhone("ann@example.com", "Ann", "phone-of-ann")
        ann.tap("Settings")
        ann.tap("SIGN OUT")
        ann.waitFor("CONTINUE WITH GOOGLE")
        // Signing out clears both the Firebase user and the view-model's profileLoaded flag.
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertFalse(ann.activity.vm.profileLoaded.value)
    }

    @Test
    fun notificationsInboxListsTheBackendsNotificationsNewestFirst() {
        runBlocking {
            // n2 has the larger millis, so it is the newer notification.
            db.collection("notifications").document("n1").set(AppNotification(title = "Older news", body = "Welcome to RenlaRo", millis = 1_000L)).await()
            db.collection("notifications").document("n2").set(AppNotification(title = "Happy hour tonight", body = "Double points from 8 pm", millis = 2_000L)).await()
        }
        val ann = signInOnPhone("ann@example.com", "Ann", "phone-of-ann")
        ann.tap("Notifications")
        ann.waitFor("Happy hour tonight")
        val texts = ann.texts()
        assertTrue(texts.toString(), "Double points from 8 pm" in texts && "Welcome to RenlaRo" in texts)
        // texts() follows the tree's screen order, so a smaller index means higher in the list.
        assertTrue(texts.indexOf("Happy hour tonight") < texts.indexOf("Older news"))
    }
}
