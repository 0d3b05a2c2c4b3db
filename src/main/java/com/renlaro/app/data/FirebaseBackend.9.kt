package com.renlaro.app.data

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Transaction
import kotlinx.coroutines.tasks.await

// Writes duels, friend responses, lucky draws, app settings, daily check-in rewards,
// daily missions and raw feature config to Firestore, returning success or a failure.
class FirebaseBackend {
    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()

    suspend fun recordDuel(record: DuelRecord) {
        runCatching {
            db.collection("duels").add(record).await()
        }
    }

    suspend fun respondFriendRequest(requestId: String, accept: Boolean) = runCatching {
        db.collection("friendRequests").document(requestId)
            .update("status", if (accept) "accepted" else "declined")
            .await()
        true
    }.getOrElse { false }

    // Returns the winning ticket (or an empty ticket for the draw when nobody won) once the
    // draw has been written, or null when the transaction failed or did not run the draw.
    suspend fun runLuckyDraw(
        config: LuckyDrawConfig,
        tickets: List<LuckyDrawTicket>,
        nowMillis: Long = System.currentTimeMillis()
    ): LuckyDrawTicket? {
        val scheduledAt = dueLuckyDrawMillis(config, nowMillis)
        val drawId = luckyDrawId(scheduledAt)
        val winner = pickLuckyDrawWinner(tickets)
        val totalTickets = tickets.filter { it.count > 0 }.sumOf { it.count }
        return runCatching {
            db.runTransaction { tx -> luckyDrawTransaction(drawId, winner, totalTickets, nowMillis, tx) }.await()
        }.getOrElse { false }.takeIf { it }?.let { winner ?: LuckyDrawTicket(drawId) }
    }

    private fun luckyDrawTransaction(
        drawId: String,
        winner: LuckyDrawTicket?,
        totalTickets: Int,
        nowMillis: Long,
        tx: Transaction
    ): Boolean {
        val drawSnapshot = tx.get(db.collection("luckyDraws").document(drawId))
        if (drawSnapshot.exists()) return false

        // Firestore transactions need every read before the first write.
        val winnerSnapshot = winner?.let { tx.get(db.collection("users").document(it.userId)) }
        val fairShares = winner?.let { totalTickets / 2 } ?: 0

        tx.set(db.collection("luckyDraws").document(drawId), LuckyDraw(drawId, winner?.userId, winner?.nick.orEmpty(), totalTickets, nowMillis, fairShares))
        if (winner == null || winnerSnapshot == null) return true

        tx.update(db.collection("users").document(winner.userId), "balance", (winnerSnapshot.getLong("balance") ?: 0L) + fairShares)
        return true
    }


    suspend fun saveAppSettings(settings: AppSettings) = runCatching {
        db.collection("appSettings").document("cashOut").set(settings).await()
        true
    }.getOrElse { false }

    suspend fun saveDailyCheckInRewards(rewards: List<Int>) = runCatching {
        val days = (0 until 7).map { idx -> rewards.getOrNull(idx) ?: DEFAULT_DAILY_CHECK_IN_REWARDS[idx] }
        db.collection("appSettings").document("dailyCheckIn").set(
            mapOf(
                "day1" to days[0],
                "day2" to days[1],
                "day3" to days[2],
                "day4" to days[3],
                "day5" to days[4],
                "day6" to days[5],
                "day7" to days[6]
            )
        ).await()
        true
    }.getOrElse { false }

    suspend fun saveDailyMissionsConfig(config: DailyMissionsConfig) = runCatching {
        val cleanConfig = sanitizeDailyMissionsConfig(config)
        db.collection("appSettings").document("dailyMissions").set(
            mapOf(
                "tasks" to cleanConfig.tasks.map { task ->
                    mapOf(
                        "id" to task.id,
                        "type" to task.type,
                        "count" to task.count,
                        "rewardCoins" to task.rewardCoins,
                        "gameId" to task.gameId
                    )
                },
                "finishAllBonus" to cleanConfig.finishAllBonus
            )
        ).await()
        true
    }.getOrElse { false }

    suspend fun saveFeatureConfigRaw(documentId: String, values: Map<String, Any>) = runCatching {
        db.collection("appSettings").document(documentId).set(values).await()
        true
    }.getOrElse { false }
}
