package com.renlaro.app.data

import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await
import kotlin.random.Random

class FirebaseBackend(
    private val db: FirebaseFirestore
) : Any() {
    suspend fun adminPlayerCount(): Long = runCatching {
        db.collection("players").get().await().size().toLong()
    }.getOrDefault(0L)

    suspend fun adminTotalCoins(): Long = runCatching {
        db.collection("players").get().await().toObjects(PlayerProfile::class.java).sumOf { it.coins.toLong() }
    }.getOrDefault(0L)

    suspend fun buyLuckyDrawTickets(uid: String, drawId: String, source: String, count: Int, costPerTicket: Int): Int =
        runCatching {
            if (drawId.isBlank() || count <= 0) return -1
            val doc = db.collection("luckyDrawTickets").document("${uid}_${drawId}")
            db.runTransaction { tx -> buyLuckyDrawTicketsTx(doc, count, costPerTicket, uid, drawId, source, tx) }.await()
        }.getOrDefault(-1)

    suspend fun claimDuelOpponent(
        myUid: String,
        myName: String,
        targetUid: String,
        duelType: String,
        stake: Int,
        costPerTicket: Int,
        initialTickets: Int
    ): String? = runCatching {
        val duelId = "duel_${System.currentTimeMillis()}_${myUid.take(6)}_${targetUid.take(6)}"
        val now = System.currentTimeMillis()
        val myScore = Random.nextInt(5, 41)
        val claimed = db.runTransaction { tx ->
            claimDuelOpponentTx(this, targetUid, stake, myUid, duelId, myName, now, costPerTicket, myScore, duelType, initialTickets, tx)
        }.await()
        if (claimed) duelId else null
    }.getOrNull()

    suspend fun claimDuelSettlement(duelId: String, winnerUid: String, amount: Long): Int =
        runCatching { db.runTransaction(DuelSettlementTransaction(this, duelId, winnerUid, amount, 1)).await() }.getOrDefault(0)

    suspend fun claimInviteMilestonePayments(inviterUid: String): Int = runCatching {
        if (inviterUid.isBlank()) return@runCatching 0
        val payments = db.collection("inviteMilestonePayments").whereEqualTo("inviterUid", inviterUid).limit(500).get().await().documents
        payments.sumOf {
            if (it.getBoolean("claimed") != true) {
                runCatching { db.runTransaction { tx -> claimInviteMilestoneTx(it, tx) }.await() }.getOrDefault(0)
            } else {
                0
            }
        }
    }.getOrDefault(0)

    suspend fun countInvitesForInviter(uid: String): Any? = countQuery(db.collection("invites").whereEqualTo("inviterUid", uid))

}
