package com.renlaro.app

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.renlaro.app.data.ACHIEVEMENTS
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

/** Word Guess's letters and paid reward, the profile's way to the achievements, the friends search's messages and tabs. */
@RunWith(RobolectricTestRunner::class)
class WordFriendsTest {
    @get:Rule val close = AppDriver.close()

    private val email = "wren@example.com"

    @Before
    fun setUp() {
        FirebaseFirestore.resetForTests()
        FirebaseAuth.getInstance().signOut()
        runBlocking { ApplicationProvider.getApplicationContext<android.content.Context>().getDataStore().edit { it.clear() } }
        System.setProperty("renlaro.signin.email", email)
        System.setProperty("renlaro.signin.name", "Wren")
    }

    /** Launches the app and signs in (Wren's cloud profile holding [fields], if any) up to the home screen. */
    private fun signedIn(vararg fields: Pair<String, Any>): AppDriver {
        val uid = java.security.MessageDigest.getInstance("SHA-256").digest(email.toByteArray()).joinToString("") { "%02x".format(it) }.take(28)
        if (fields.isNotEmpty())
            FirebaseFirestore.getInstance().collection("players").document(uid).set(mapOf("uid" to uid, "displayName" to "Wren", "email" to email) + fields)
        val d = AppDriver()
        d.waitFor("CONTINUE WITH GOOGLE")
        d.tap("CONTINUE WITH GOOGLE")
        d.waitFor("YOUR GAMES")
        return d
    }

    private fun AppDriver.waitFor(text: String) {
        repeat(100) { if (texts().any { it.contains(text) }) return; idle(200) }
        error("the screen never showed \"$text\"; it shows ${texts()}")
    }

    /** Taps the first enabled button showing exactly [text] (a word's tile may show the same letter). */
    private fun AppDriver.tapButton(text: String) {
        AppDriver.root(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .first { it.config.getOrNull(SemanticsProperties.Role) == Role.Button && !it.config.contains(SemanticsProperties.Disabled) &&
                it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } == listOf(text) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun AppDriver.word(clue: String) = texts().dropWhile { it != clue }.drop(1).takeWhile { it.length == 1 }

    /** APPLE's blanks are P and P: the bank's decoys are refused and stay usable; only the right letters solve it. */
    @Test
    fun wordGuessRefusesAWrongLetter() {
        val d = signedIn()
        d.tap("GAMES")
        d.tap("WORD GUESS")
        d.waitFor("A red fruit")
        val decoy = d.texts().dropWhile { it != "Tap letters to fill blanks:" }.drop(1).take(6).first { it != "P" }
        d.tapButton(decoy)
        d.tapButton(decoy)
        assertEquals(listOf("A", "_", "_", "L", "E"), d.word("A red fruit"))
        d.tapButton("P")
        d.tapButton("P")
        d.waitFor("Solved: APPLE!")
        assertEquals(listOf("A", "P", "P", "L", "E"), d.word("A red fruit"))
    }

    /** Level 2 is BANANA, whose win pays 25 coins: the solved card shows those, not the next level's 30. */
    @Test
    fun wordGuessSolvedCardShowsThePaidCoins() {
        val d = signedIn("wordGuessLevel" to 2)
        d.tap("GAMES")
        d.tap("WORD GUESS")
        d.waitFor("A yellow fruit")
        for (left in 3 downTo 1) d.tapButton("\uD83D\uDCA1 Hint ($left)")
        d.waitFor("Solved: BANANA!")
        repeat(50) { if (d.activity.vm.profileState.value.wordGuessLevel < 3) d.idle(200) }
        assertEquals(3, d.activity.vm.profileState.value.wordGuessLevel)
        assertTrue(d.texts().toString(), d.texts().any { it.startsWith("+25 \uD83E\uDE99") })
    }

    /** The profile's ACHIEVEMENTS button opens the achievements screen. */
    @Test
    fun profileOpensTheAchievements() {
        val d = signedIn()
        d.tap("Settings")
        d.tap("ACHIEVEMENTS")
        d.waitFor(ACHIEVEMENTS.first().title)
        assertFalse(d.texts().contains("SIGN OUT"))
    }

    /** FIND says so when the name field is empty and when no player has that name. */
    @Test
    fun friendsFindSaysWhenThereIsNothingToFind() {
        val d = signedIn()
        d.tap("FRIENDS")
        d.tap("FIND")
        d.waitFor("Type a player name to search.")
        d.type("Player name", "Nobody")
        d.tap("FIND")
        d.waitFor("No player found with that name.")
    }

    /** BLOCKED shows its own note, not the friend list, when the player has a friend. */
    @Test
    fun friendsBlockedTabHidesTheFriendList() {
        val d = signedIn()
        FirebaseFirestore.getInstance().collection("friends").document(d.activity.vm.profileState.value.uid)
            .collection("list").document("maya1").set(mapOf("uid" to "maya1", "displayName" to "Maya", "level" to 3))
        d.activity.vm.loadFriends()
        d.tap("FRIENDS")
        d.waitFor("Maya")
        d.tap("BLOCKED")
        d.waitFor("No blocked players.")
        assertFalse(d.texts().contains("Maya"))
    }
}
