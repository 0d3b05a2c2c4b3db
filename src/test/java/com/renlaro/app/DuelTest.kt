package com.renlaro.app

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.viewModelScope
import app.game.buildTileGroups
import app.viewmodel.IdleState
import app.viewmodel.MatchedState
import app.viewmodel.SearchingState
import app.viewmodel.SubmitDuelScoreAction
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.renlaro.app.data.PlayerProfile
import com.renlaro.app.data.duelScore
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest

/** Duels (DUEL on the home screen), against a second player's documents in the Firestore stand-in. */
@RunWith(RobolectricTestRunner::class)
class DuelTest {
    @get:Rule val close = AppDriver.close()

    private val db get() = FirebaseFirestore.getInstance()
    private val email = "ann@renlaro.test"
    private val ann = MessageDigest.getInstance("SHA-256").digest(email.toByteArray())
        .joinToString("") { "%02x".format(it) }.take(28)

    private fun doc(path: String): Map<String, Any?>? =
        db.collection(path.substringBefore('/')).document(path.substringAfter('/')).get().result.data

    @Before
    fun reset() {
        FirebaseFirestore.resetForTests()
        FirebaseAuth.getInstance().signOut()
        System.setProperty("renlaro.signin.email", email)
        System.setProperty("renlaro.signin.name", "Ann")
    }

    /** Bob waits in the duel queue at [stake]. */
    private fun bobWaits(stake: Int) {
        db.collection("players").document("u-bob").set(mapOf("uid" to "u-bob", "displayName" to "Bob", "coins" to 0))
        db.collection("duelQueue").document("u-bob").set(
            mapOf("uid" to "u-bob", "name" to "Bob", "stake" to stake, "status" to "waiting", "matchId" to "", "createdAt" to System.currentTimeMillis())
        )
    }

    /** Ann's search waits in the duel queue at stake 100, her stake already taken. */
    private fun annWaits() {
        db.collection("duelQueue").document(ann).set(
            mapOf("uid" to ann, "name" to "Ann", "stake" to 100, "status" to "waiting", "matchId" to "", "createdAt" to System.currentTimeMillis())
        )
    }

    /** Launches the app, signs in as Ann with 1000 coins and opens the duel screen, which shows [shows]. */
    private fun onDuelScreen(shows: String = "CHALLENGE A PLAYER"): AppDriver {
        db.collection("players").document(ann).set(mapOf("uid" to ann, "displayName" to "Ann", "email" to email, "coins" to 1000))
        val d = AppDriver()
        repeat(100) { if ("CONTINUE WITH GOOGLE" !in d.texts()) d.idle(200) }
        d.tap("CONTINUE WITH GOOGLE")
        d.idle(1000)
        d.tap("DUEL")
        assertTrue(d.texts().toString(), shows in d.texts())
        return d
    }

    /**
     * Same stake: Ann's search claims Bob's waiting entry, both entries point at one match, Ann's stake is taken and
     * the match's board is up.
     */
    @Test
    fun sameStakePlayersAreMatched() {
        bobWaits(100)
        val d = onDuelScreen()
        d.tap("STAKE 100  •  WIN 180")
        d.idle(500)
        val matchId = (d.activity.vm.duelMatchState.value as MatchedState).match.id
        val match = doc("duelMatches/$matchId")!!
        assertTrue(d.texts().toString(), "LEVEL ${match["levelSeed"]}" in d.texts() && "Moves: 0   •   0 BLOCKS LEFT when sorted" in d.texts())
        assertEquals(900, d.activity.vm.profileState.value.coins)
        assertEquals(listOf(ann, "u-bob"), match["players"])
        assertEquals(100, (match["stake"] as Number).toInt())
        assertEquals("matched", doc("duelQueue/u-bob")!!["status"])
        assertEquals(matchId, doc("duelQueue/u-bob")!!["matchId"])
        assertEquals(matchId, doc("duelQueue/$ann")!!["matchId"])
    }

    /** The tap targets of the Water Sort board (clickable nodes without text or description of the commonest size). */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun AppDriver.tubes(): List<SemanticsNode> {
        val r = AppDriver.root(activity.window.decorView)!!
        r.measureAndLayoutForTest()
        val all = r.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.ContentDescription) == null }
            .filter { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().isEmpty() }
        val size = all.groupingBy { it.size }.eachCount().maxByOrNull { it.value }!!.key
        return all.filter { it.size == size }.sortedWith(compareBy({ it.boundsInRoot.top }, { it.boundsInRoot.left }))
    }

    private fun AppDriver.waitFor(text: String, steps: Int = 50) {
        repeat(steps) { if (texts().any { it.contains(text) }) return; idle(200) }
        error("the screen never showed \"$text\"; it shows ${texts()}")
    }

    /** Plays the matched duel's board (the match's levelSeed) to its end; returns the moves it took. */
    private fun AppDriver.playTheDuel(seed: Int): Int {
        waitFor("Moves: 0")
        assertTrue(texts().toString(), "LEVEL $seed" in texts())
        val plan = solve(buildTileGroups(seed), breakWeight = 3)
        for ((k, move) in plan.withIndex()) {
            val cells = tubes()
            cells[move.first].config[SemanticsActions.OnClick].action!!.invoke()
            idle(100)
            cells[move.second].config[SemanticsActions.OnClick].action!!.invoke()
            idle(1200)
            if (k < plan.size - 1) waitFor("Moves: ${k + 1}")
        }
        return plan.size
    }

    /** The rated score a solved board of [seed] in [moves] pours submits. */
    private fun scoreFor(seed: Int, moves: Int): Int {
        val colours = buildTileGroups(seed).flatten().distinct().size
        return duelScore(colours, colours, true, seed, moves)
    }

    /**
     * Matched, Ann plays the match's board; Bob's score is in and lower: her score is stored once, the result
     * card shows the win and the pot minus the fee is paid once (the later sweep pays nothing), counted as her
     * first duel won, which unlocks Duel Winner (+200). PLAY ANOTHER DUEL leaves the match and her duels list shows it won.
     */
    @Test
    fun matchedDuelIsPlayedAndTheHigherScoreWinsThePotOnce() {
        bobWaits(100)
        val d = onDuelScreen()
        val vm = d.activity.vm
        d.tap("STAKE 100  •  WIN 180")
        val matched = vm.duelMatchState.value as MatchedState
        val id = matched.match.id
        db.collection("duelMatches").document(id).update("scores.u-bob", 300)
        val moves = d.playTheDuel(matched.match.levelSeed)
        d.waitFor("+180 points credited")
        // The card shows the claim as the cloud records it; the balance follows once the device has added the pot.
        repeat(25) { if (vm.profileState.value.coins != 1280) d.idle(200) }
        val score = scoreFor(matched.match.levelSeed, moves)
        assertTrue(d.texts().toString(), "YOU WON THE DUEL!" in d.texts() && "Your score: $score  •  Bob: 300" in d.texts())
        assertEquals(1280, vm.profileState.value.coins)
        assertEquals(listOf(1, 1, true), vm.profileState.value.run { listOf(duelPlayed, duelWins, "duel_first_win" in achievementsUnlocked) })
        assertEquals(true, (doc("duelMatches/$id")!!["claimed"] as Map<*, *>)[ann])
        // A second submit is refused.
        vm.viewModelScope.launch { SubmitDuelScoreAction(vm, matched, score + 1000)() }
        d.idle(500)
        assertEquals(mapOf(ann to score.toLong(), "u-bob" to 300L), (doc("duelMatches/$id")!!["scores"] as Map<*, *>).mapValues { (it.value as Number).toLong() })
        d.idle(61_000)
        assertEquals(1280, vm.profileState.value.coins)
        d.tap("PLAY ANOTHER DUEL")
        d.waitFor("MY DUELS")
        assertEquals(IdleState, vm.duelMatchState.value)
        assertNull(doc("duelQueue/$ann"))
        val list = d.texts().dropWhile { it != "MY DUELS" }
        assertEquals(listOf("MY DUELS", "vs Bob", "Stake 100  •  $score : 300", "WON"), list.take(4))
    }

    /**
     * Ann's score is in first: the screen waits for Bob. She leaves; Bob's lower score comes in and the
     * auto-sync's sweep claims her pot quietly, once (with Duel Winner's 200); back on the duel screen the result shows
     * what was credited.
     */
    @Test
    fun aDuelSettledWhileAwayIsClaimedByTheSweepOnce() {
        bobWaits(100)
        val d = onDuelScreen()
        val vm = d.activity.vm
        d.tap("STAKE 100  •  WIN 180")
        val matched = vm.duelMatchState.value as MatchedState
        val moves = d.playTheDuel(matched.match.levelSeed)
        val score = scoreFor(matched.match.levelSeed, moves)
        d.waitFor("Score submitted: $score. Waiting for Bob to finish…")
        assertEquals(900, vm.profileState.value.coins)
        d.tap("‹  BACK")
        d.waitFor("DUEL")
        db.collection("duelMatches").document(matched.match.id).update("scores.u-bob", 300)
        d.idle(61_000)
        assertEquals(1280, vm.profileState.value.coins)
        d.tap("DUEL")
        d.waitFor("+180 points credited")
        assertTrue(d.texts().toString(), "YOU WON THE DUEL!" in d.texts())
        d.idle(61_000)
        assertEquals(1280, vm.profileState.value.coins)
    }

    /** No opponent at Ann's stake: she waits; CANCEL leaves the queue and refunds the stake once. */
    @Test
    fun cancelledSearchRefundsTheStake() {
        bobWaits(500)
        val d = onDuelScreen()
        d.tap("STAKE 100  •  WIN 180")
        d.idle(500)
        assertTrue(d.texts().toString(), "Looking for an opponent…" in d.texts())
        assertEquals(900, d.activity.vm.profileState.value.coins)
        assertEquals("waiting", doc("duelQueue/$ann")!!["status"])
        d.tap("CANCEL")
        d.idle(500)
        assertNull(doc("duelQueue/$ann"))
        assertEquals(1000, d.activity.vm.profileState.value.coins)
        assertEquals(IdleState, d.activity.vm.duelMatchState.value)
        assertTrue(d.texts().toString(), "Duel cancelled — 100 points refunded." in d.texts())
        assertEquals("waiting", doc("duelQueue/u-bob")!!["status"])
    }

    /** Ann's stake was taken and her search still waits when the app is reopened: the duel screen shows the wait with CANCEL. */
    @Test
    fun aWaitingSearchIsResumedWhenTheAppIsReopened() {
        annWaits()
        val d = onDuelScreen("Looking for an opponent…")
        assertTrue(d.texts().toString(), "CANCEL" in d.texts())
    }

    /** A session restored before the stored profile reaches profileState still resumes the waiting search. */
    @Test
    fun aRestoredSessionResumesTheSearchBeforeTheProfileIsRead() {
        val d = onDuelScreen()
        val vm = d.activity.vm
        annWaits()
        vm.profileState.value = PlayerProfile()
        vm.viewModelScope.launch { vm.signIn() }
        d.idle(1000)
        assertTrue(d.texts().toString(), "Looking for an opponent…" in d.texts())
    }

    /** A search left waiting over ten minutes is removed by the auto-sync's sweep with the stake refunded once. */
    @Test
    fun expiredSearchRefundsTheStake() {
        val d = onDuelScreen()
        val vm = d.activity.vm
        d.tap("STAKE 100  •  WIN 180")
        d.idle(500)
        assertTrue(vm.duelMatchState.value is SearchingState)
        assertEquals(900, vm.profileState.value.coins)
        db.collection("duelQueue").document(ann).update("createdAt", System.currentTimeMillis() - 11 * 60_000L)
        d.idle(61_000)
        assertNull(doc("duelQueue/$ann"))
        assertEquals(1000, vm.profileState.value.coins)
        // The search is over: the stakes show again, and no later cancel can refund a second time.
        assertTrue(d.texts().toString(), "CHALLENGE A PLAYER" in d.texts())
        d.idle(61_000)
        assertEquals(1000, vm.profileState.value.coins)
    }
}
