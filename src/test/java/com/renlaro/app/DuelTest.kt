package com.renlaro.app

import androidx.lifecycle.viewModelScope
import app.viewmodel.IdleState
import app.viewmodel.MatchedState
import app.viewmodel.SearchingState
import app.viewmodel.SubmitDuelScoreAction
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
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

/** Issue 10: duels (DUEL on the home screen), against a second player's documents in the Firestore stand-in. */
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

    /** Launches the app, signs in as Ann with 1000 coins and opens the duel screen. */
    private fun onDuelScreen(): AppDriver {
        db.collection("players").document(ann).set(mapOf("uid" to ann, "displayName" to "Ann", "email" to email, "coins" to 1000))
        val d = AppDriver()
        repeat(100) { if ("CONTINUE WITH GOOGLE" !in d.texts()) d.idle(200) }
        d.tap("CONTINUE WITH GOOGLE")
        d.idle(1000)
        d.tap("DUEL")
        assertTrue(d.texts().toString(), "CHALLENGE A PLAYER" in d.texts())
        return d
    }

    /** Same stake: Ann's search claims Bob's waiting entry, both entries point at one match, Ann's stake is taken. */
    @Test
    fun sameStakePlayersAreMatched() {
        bobWaits(100)
        val d = onDuelScreen()
        d.tap("STAKE 100  •  WIN 180")
        d.idle(500)
        assertTrue(d.texts().toString(), "OPPONENT FOUND" in d.texts() && "You vs Bob" in d.texts())
        assertEquals(900, d.activity.vm.profileState.value.coins)
        val matchId = (d.activity.vm.duelMatchState.value as MatchedState).match.id
        val match = doc("duelMatches/$matchId")!!
        assertEquals(listOf(ann, "u-bob"), match["players"])
        assertEquals(100, (match["stake"] as Number).toInt())
        assertEquals("matched", doc("duelQueue/u-bob")!!["status"])
        assertEquals(matchId, doc("duelQueue/u-bob")!!["matchId"])
        assertEquals(matchId, doc("duelQueue/$ann")!!["matchId"])
    }

    /**
     * Both scores in, Ann's higher: her score is stored once, the auto-sync's sweep claims the pot minus the fee
     * for her, and later sweeps pay nothing more.
     */
    @Test
    fun higherScoreWinsThePotOnce() {
        bobWaits(100)
        val d = onDuelScreen()
        val vm = d.activity.vm
        d.tap("STAKE 100  •  WIN 180")
        d.idle(500)
        val matched = vm.duelMatchState.value as MatchedState
        db.collection("duelMatches").document(matched.match.id).update("scores.u-bob", 300)
        // The duel board hands the finished score to SubmitDuelScoreAction; a second submit is refused.
        vm.viewModelScope.launch { SubmitDuelScoreAction(vm, matched, 500)() }
        d.idle(500)
        vm.viewModelScope.launch { SubmitDuelScoreAction(vm, matched, 900)() }
        d.idle(500)
        assertEquals(mapOf(ann to 500L, "u-bob" to 300L), (doc("duelMatches/${matched.match.id}")!!["scores"] as Map<*, *>).mapValues { (it.value as Number).toLong() })
        assertEquals(900, vm.profileState.value.coins)
        d.idle(61_000)
        assertEquals(1080, vm.profileState.value.coins)
        assertEquals(true, (doc("duelMatches/${matched.match.id}")!!["claimed"] as Map<*, *>)[ann])
        d.idle(61_000)
        assertEquals(1080, vm.profileState.value.coins)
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
