package com.renlaro.app

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.renlaro.app.data.LuckyDrawConfig
import com.renlaro.app.data.dueLuckyDrawMillis
import com.renlaro.app.data.luckyDrawId
import com.renlaro.app.data.nextLuckyDrawMillis
import com.renlaro.app.data.previousTournamentWeekId
import com.renlaro.app.data.tournamentWeekId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest

/** The lucky draw (DRAW tab) and the weekly tournament (Tournament icon), from the app's start. */
@RunWith(RobolectricTestRunner::class)
class DrawTournamentTest {
    @get:Rule val close = AppDriver.close()

    private val db get() = FirebaseFirestore.getInstance()
    private val email = "ann@renlaro.test"

    /** The uid the sign-in stand-in gives [email]. */
    private fun uidOf(email: String) = MessageDigest.getInstance("SHA-256").digest(email.lowercase().toByteArray())
        .joinToString("") { "%02x".format(it) }.take(28)

    private fun doc(path: String): Map<String, Any?>? = db.collection(path.substringBefore('/')).document(path.substringAfter('/')).get().result.data

    private fun coinsOf(uid: String) = (doc("players/$uid")?.get("coins") as Number).toInt()

    private fun player(uid: String, name: String, vararg fields: Pair<String, Any?>) {
        db.collection("players").document(uid).set(mapOf("uid" to uid, "displayName" to name, "coins" to 0) + fields)
    }

    @Before
    fun reset() {
        FirebaseFirestore.resetForTests()
        FirebaseAuth.getInstance().signOut()
        System.setProperty("renlaro.signin.email", email)
        System.setProperty("renlaro.signin.name", "Ann")
    }

    /** Launches the app and signs in as Ann, whose cloud profile holds [coins]. */
    private fun signedIn(coins: Int, vararg fields: Pair<String, Any?>): AppDriver {
        player(uidOf(email), "Ann", "coins" to coins, "email" to email, *fields)
        val d = AppDriver()
        // The loading screen waits for the preloader, which runs on worker threads.
        repeat(100) { if ("CONTINUE WITH GOOGLE" !in d.texts()) d.idle(200) }
        d.tap("CONTINUE WITH GOOGLE")
        d.idle(1000)
        assertEquals(coins, d.activity.vm.profileState.value.coins)
        return d
    }

    /** Buying 5 tickets on the DRAW tab costs 5 × price, records them for the next draw and shows them held. */
    @Test
    fun ticketsBoughtAppearAndCostCoins() {
        // The first-ticket achievement is already held, so its bonus does not mix with the price.
        val d = signedIn(1000, "achievementsUnlocked" to listOf("ticket_1"))
        d.tap("DRAW")
        assertTrue(d.texts().toString(), "Your tickets: 0 of 10" in d.texts())
        d.tap("5 TICKETS")
        d.idle(500)
        assertTrue(d.texts().toString(), "Your tickets: 5 of 10" in d.texts())
        assertTrue(d.texts().toString(), "You now hold 5 ticket(s) for the next draw. Good luck!" in d.texts())
        assertEquals(500, d.activity.vm.profileState.value.coins)
        assertEquals(5, d.activity.vm.profileState.value.ticketsBoughtTotal)
        val drawId = luckyDrawId(nextLuckyDrawMillis(LuckyDrawConfig()))
        val ticket = doc("luckyDrawTickets/${drawId}_${uidOf(email)}")!!
        assertEquals(5, (ticket["count"] as Number).toInt())
        // The max button buys only what is left under the per-player cap.
        d.tap("MAX (5)")
        d.idle(500)
        assertTrue(d.texts().toString(), "Your tickets: 10 of 10" in d.texts())
        assertEquals(0, d.activity.vm.profileState.value.coins)
    }

    /** Too few coins: the purchase is refused with the price and the balance, nothing is spent or recorded. */
    @Test
    fun tooFewCoinsIsRefused() {
        val d = signedIn(150)
        d.tap("DRAW")
        d.tap("5 TICKETS")
        d.idle(500)
        assertTrue(d.texts().toString(), "You need 500 points for 5 ticket(s) — you have 150." in d.texts())
        assertEquals(150, d.activity.vm.profileState.value.coins)
        assertTrue(db.collection("luckyDrawTickets").get().result.documents.isEmpty())
    }

    /**
     * The draw that is due runs on the admin sync the Tournament screen starts: one ticket holder wins the
     * prize, the result is recorded, and opening the screen again pays nobody a second time.
     */
    @Test
    fun drawPicksAWinnerAmongTicketsAndPaysOnce() {
        val dueId = luckyDrawId(dueLuckyDrawMillis(LuckyDrawConfig()))
        player("u-bob", "Bob")
        player("u-cat", "Cat")
        db.collection("luckyDrawTickets").document("${dueId}_u-bob").set(mapOf("drawId" to dueId, "uid" to "u-bob", "name" to "Bob", "count" to 3))
        db.collection("luckyDrawTickets").document("${dueId}_u-cat").set(mapOf("drawId" to dueId, "uid" to "u-cat", "name" to "Cat", "count" to 2))
        val d = signedIn(0)
        d.tap("Tournament")
        d.idle(1000)
        val config = doc("appSettings/luckyDraw")!!
        assertEquals(dueId, config["lastDrawId"])
        val winner = config["lastWinnerUid"] as String
        assertTrue(winner, winner in listOf("u-bob", "u-cat"))
        assertEquals(5, (config["lastTotalTickets"] as Number).toInt())
        assertEquals(5000, coinsOf("u-bob") + coinsOf("u-cat"))
        assertEquals(0, coinsOf(uidOf(email)))
        d.back()
        d.tap("Tournament")
        d.idle(1000)
        assertEquals(5000, coinsOf("u-bob") + coinsOf("u-cat"))
    }

    /** A level win (as a game's win handler records it) adds its coins to this week's tournament score and ranking. */
    @Test
    fun levelWinRaisesTournamentScore() {
        val d = signedIn(0)
        val vm = d.activity.vm
        vm.sendGift(3, 10, "waterSort")
        d.idle(500)
        val reward = vm.rewardFor(10)
        assertEquals(tournamentWeekId(), vm.profileState.value.tournamentWeekId)
        assertEquals(reward, vm.profileState.value.tournamentScore)
        d.tap("Tournament")
        d.idle(1000)
        assertEquals(reward, vm.profileState.value.tournamentScore)
        assertTrue(d.texts().toString(), "YOUR RANK  #1" in d.texts())
        assertTrue(d.texts().toString(), "$reward pts  •  wins 5000" in d.texts())
    }

    /**
     * Last week's top players are paid their rank's prize once: the payout is recorded with the week, and a
     * second run of the admin sync pays nothing more.
     */
    @Test
    fun weeklyPayoutPaysEachTopPlayerOnce() {
        val lastWeek = previousTournamentWeekId(tournamentWeekId())
        player("u-bob", "Bob", "tournamentWeekId" to lastWeek, "tournamentScore" to 300)
        player("u-cat", "Cat", "lastTournamentWeekId" to lastWeek, "lastTournamentScore" to 200, "tournamentWeekId" to tournamentWeekId(), "tournamentScore" to 900)
        player("u-dan", "Dan", "tournamentWeekId" to tournamentWeekId(), "tournamentScore" to 1000)
        val d = signedIn(0)
        d.tap("Tournament")
        d.idle(1000)
        assertEquals(5000, coinsOf("u-bob"))
        assertEquals(3000, coinsOf("u-cat"))
        assertEquals(0, coinsOf("u-dan"))
        val config = doc("appSettings/tournament")!!
        assertEquals(lastWeek, config["lastPaidWeekId"])
        assertEquals(listOf("u-bob", "u-cat"), (config["lastWinners"] as List<*>).map { (it as Map<*, *>)["uid"] })
        d.back()
        d.tap("Tournament")
        d.idle(1000)
        assertEquals(5000, coinsOf("u-bob"))
        assertEquals(3000, coinsOf("u-cat"))
    }
}
