package com.renlaro.app.data

import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Transaction
import kotlinx.coroutines.tasks.await

class FirebaseBackend {
    private val db = FirebaseFirestore.getInstance()

    companion object {
        // Transaction body: pays the top ten once per week and records the winners.
        private fun payTournamentPrizesTx(
            backend: FirebaseBackend,
            weekId: String,
            entries: List<TournamentRow>,
            now: Long,
            transaction: Transaction
        ): Boolean {
            val ref = backend.db.collection("appSettings").document("tournament")
            val snap = transaction.get(ref)
            val config = tournamentConfigFromRaw(snap.data)
            if (!config.enabled || config.lastPaidWeekId == weekId) return false
            val top10 = entries.take(10)
            val winnersOut = mutableListOf<TournamentWinner>()
            for (entry in top10) {
                val rankIndex = entry.rank - 1
                val prize = config.prizes.getOrNull(rankIndex) ?: 0
                if (prize > 0 && !entry.uid.isBlank()) {
                    transaction.update(
                        backend.db.collection("players").document(entry.uid),
                        "coins",
                        FieldValue.increment(prize.toLong())
                    )
                }
                winnersOut += TournamentWinner(entry.uid, entry.displayName, entry.rank, entry.score, prize)
            }
            transaction.set(
                ref,
                tournamentConfigToMap(
                    config.copy(lastPaidWeekId = weekId, winners = winnersOut, paidAt = now)
                )
            )
            return true
        }

        // Transaction body: credits the drawn ticket's owner once per draw and records the result.
        private fun runLuckyDrawTx(
            backend: FirebaseBackend,
            drawId: String,
            winner: LuckyDrawTicket?,
            drawRound: Int,
            now: Long,
            transaction: Transaction
        ): Boolean {
            val ref = backend.db.collection("appSettings").document("luckyDraw")
            val config = luckyDrawConfigFromRaw(transaction.get(ref).data)
            if (!config.enabled || config.lastDrawId == drawId) return false
            if (winner != null && config.prize > 0) {
                transaction.update(
                    backend.db.collection("players").document(winner.uid),
                    "coins",
                    FieldValue.increment(config.prize.toLong())
                )
            }
            transaction.set(
                ref,
                luckyDrawConfigToMap(
                    config.copy(
                        lastDrawId = drawId,
                        winnerUid = winner?.uid ?: "",
                        winnerName = winner?.name ?: "",
                        lastPrize = if (winner != null) config.prize else 0,
                        lastTicketCount = if (winner != null) winner.count else 0,
                        drawRound = drawRound,
                        drawAt = now
                    )
                )
            )
            return true
        }

        // Transaction body: stores a player's score only if it has not been submitted yet.
        private fun submitDuelScoreTx(
            backend: FirebaseBackend,
            matchId: String,
            myUid: String,
            rawScore: Int,
            transaction: Transaction
        ): Boolean {
            val ref = backend.db.collection("duelMatches").document(matchId)
            val match = backend.parseDuelMatch(matchId, transaction.get(ref).data) ?: return false
            if (!match.players.contains(myUid) || match.myScore(myUid) >= 0) return false
            transaction.update(ref, "scores.$myUid", if (rawScore < 0) 0 else rawScore)
            return true
        }
    }

    private fun parseDuelMatch(id: String, raw: Map<String, Any?>?): DuelMatch? {
        if (raw == null) return null
        val players = (raw["players"] as? List<Any?>)?.mapNotNull { it as? String } ?: return null
        if (players.size != 2) return null
        val names = (raw["names"] as? Map<Any?, Any?>)
            ?.entries
            ?.mapNotNull { (key, value) ->
                val uid = key as? String ?: return@mapNotNull null
                uid to ((value as? String) ?: "Player")
            }
            ?.toMap() ?: emptyMap<String, String>()
        val scores = (raw["scores"] as? Map<Any?, Any?>)
            ?.entries
            ?.mapNotNull { (key, value) ->
                val uid = key as? String ?: return@mapNotNull null
                uid to ((value as? Number)?.toInt() ?: -1)
            }
            ?.toMap() ?: emptyMap<String, Int>()
        val claimed = (raw["claimed"] as? Map<Any?, Any?>)
            ?.entries
            ?.mapNotNull { (key, value) ->
                val uid = key as? String ?: return@mapNotNull null
                uid to ((value as? Boolean) ?: false)
            }
            ?.toMap() ?: emptyMap<String, Boolean>()
        return DuelMatch(
            id = id,
            stake = (raw["stake"] as? Number)?.toInt() ?: 0,
            feePercent = (raw["feePercent"] as? Number)?.toInt() ?: 10,
            levelSeed = (raw["levelSeed"] as? Number)?.toInt() ?: 1,
            players = players,
            names = names,
            scores = scores,
            claimed = claimed,
            createdMillis = (raw["createdAt"] as? Number)?.toLong() ?: 0L,
            deadlineMillis = (raw["deadlineMillis"] as? Number)?.toLong() ?: 0L
        )
    }

    suspend fun addFriend(myUid: String, friend: FriendEntry) {
        runCatching {
            db.collection("friends").document(myUid).collection("list").document(friend.uid).set(friend).await()
        }
    }

    suspend fun adminAllPlayers(limit: Long): List<PlayerProfile> = runCatching {
        db.collection("players").limit(limit).get().await().toObjects(PlayerProfile::class.java)
    }.getOrDefault(emptyList())

    suspend fun adminCounts(now: Long): AdminCounts {
        val playersRef = db.collection("players")
        val dayStart = pktStartOfDayMillis(now)
        val total = countQuery(playersRef)
        val online = countQuery(playersRef.whereGreaterThanOrEqualTo("lastSeenMillis", now - 15 * 60_000L))
        val todayNew = countQuery(playersRef.whereGreaterThanOrEqualTo("createdAtMillis", dayStart))
        val deviceTokens = countQuery(db.collection("deviceTokens").whereGreaterThan("token", ""))
        val pendingWithdrawals = countQuery(
            db.collection("withdrawalRequests").whereEqualTo("status", "pending")
        )
        return AdminCounts(total, online, todayNew, deviceTokens, pendingWithdrawals)
    }
}
