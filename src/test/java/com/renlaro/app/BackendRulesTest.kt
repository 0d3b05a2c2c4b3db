/*
 * Calls the backend's rule-carrying operations directly, on the FirebaseBackend that a freshly
 * launched app builds. Each test resets Firestore first. Caps and pay-once rules are then read
 * from return values alone.
 */
package com.renlaro.app

import com.google.firebase.firestore.FirebaseFirestore
import com.renlaro.app.data.FirebaseBackend
import com.renlaro.app.data.InviteMilestone
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the backend's transactions carry, on the launched app's own FirebaseBackend. */
@RunWith(RobolectricTestRunner::class)
class BackendRulesTest {
    @get:Rule val close = AppDriver.close()

    private lateinit var backend: FirebaseBackend

    @Before
    fun start() {
        FirebaseFirestore.resetForTests()
        // The `!!` fails the setup if the launched app holds no backend.
        backend = AppDriver().activity.vm.backend!!
    }

    @Test
    fun luckyDrawTicketsAddUpToTheMaximumAndNoFurther() = runBlocking {
        // The fourth argument is the cap: the first 3 of 4 go through and return the new total.
        assertEquals(3, backend.buyLuckyDrawTickets("2026-W51", "ann", "Ann", 3, 4))
        // Adding 2 to 3 would pass the cap of 4, so -1 comes back and the total stays 3.
        assertEquals(-1, backend.buyLuckyDrawTickets("2026-W51", "ann", "Ann", 2, 4))
        assertEquals(4, backend.buyLuckyDrawTickets("2026-W51", "ann", "Ann", 1, 4))
    }

    @Test
    fun aSettledDuelPaysTheWinnerOnceAndTheLoserNothing() = runBlocking {
        assertTrue(backend.writeDuelQueue("bob", "Bob", 100))
        val duel = backend.claimDuelOpponent("ann", "Ann", "bob", "Bob", 100, 10, 120)!!
        assertTrue(backend.submitDuelScore(duel, "ann", 50))
        assertTrue(backend.submitDuelScore(duel, "bob", 30))
        assertEquals(180, backend.claimDuelSettlement(duel, "ann"))
        // After the winner's first claim, every further claim returns 0 for either player.
        assertEquals(0, backend.claimDuelSettlement(duel, "ann"))
        assertEquals(0, backend.claimDuelSettlement(duel, "bob"))
    }

    @Test
    fun anInviteMilestoneIsPaidOnce() = runBlocking {
        val milestone = InviteMilestone("fs5", "fruitSlice", 5, 250)
        assertEquals(250, backend.createInviteMilestonePayment("newbie", "ann", milestone))
        assertEquals(0, backend.createInviteMilestonePayment("newbie", "ann", milestone))
        // A player cannot be paid for inviting themselves.
        assertEquals(0, backend.createInviteMilestonePayment("ann", "ann", milestone))
        // Claiming returns the sum of recorded payments once, then 0.
        assertEquals(250, backend.claimInviteMilestonePayments("ann"))
        assertEquals(0, backend.claimInviteMilestonePayments("ann"))
    }
}
