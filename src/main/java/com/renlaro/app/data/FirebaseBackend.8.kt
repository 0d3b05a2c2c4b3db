package com.renlaro.app.data

import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import kotlinx.coroutines.tasks.await

/** Firebase-backed data source. */
class FirebaseBackend {
    private val db = FirebaseFirestore.getInstance()

    suspend fun loadPaidMilestoneKeys(uid: String): Set<String> = runCatching {
        db.collection("inviteMilestonePayments")
            .whereEqualTo("inviteeUid", uid)
            .limit(500)
            .get().await().documents.mapNotNull { snap ->
                val gameId = snap.getString("gameId") ?: return@mapNotNull null
                val level = snap.getLong("level") ?: return@mapNotNull null
                inviteMilestoneKey(gameId, level.toInt())
            }
            .toSet()
    }.getOrDefault(emptySet())

    suspend fun loadPaymentMethods(): List<PaymentMethod> = runCatching {
        loadAppSettings().paymentMethods
    }.getOrDefault(AppSettings().paymentMethods)

    suspend fun loadProfile(uid: String): PlayerProfile? =
        when (val result = loadProfileResult(uid)) {
            is CloudLoadResult.Found -> result.profile
            else -> null
        }

    suspend fun loadProfileResult(uid: String): CloudLoadResult = try {
        val snap = db.collection("players").document(uid).get().await()
        if (!snap.exists()) {
            CloudLoadResult.NotFound
        } else {
            // The stored document may lack its own id, so the requested uid is applied
            val profile = snap.toObject(PlayerProfile::class.java)
            if (profile == null) CloudLoadResult.NotFound
            else CloudLoadResult.Found(profile.copy(uid = uid))
        }
    } catch (e: Exception) {
        CloudLoadResult.Error(e.message ?: "Could not load profile")
    }

    suspend fun loadRecentDuels(uid: String): List<DuelRecord> = runCatching {
        db.collection("duels")
            .whereEqualTo("uid", uid)
            .orderBy("millis", Query.Direction.DESCENDING)
            .limit(20)
            .get().await().toObjects(DuelRecord::class.java)
    }.getOrDefault(emptyList())

    suspend fun loadReports(): List<ReportDoc> = runCatching {
        db.collection("reports")
            .limit(100)
            .get().await().documents.mapNotNull { snap ->
                snap.toObject(ReportDoc::class.java)?.copy(id = snap.id)
            }
            .sortedByDescending { it.id }
    }.getOrDefault(emptyList())

    suspend fun loadTopPlayers(limit: Long): List<PlayerProfile> = runCatching {
        db.collection("players")
            .limit(limit)
            .get().await().toObjects(PlayerProfile::class.java)
    }.getOrDefault(emptyList())

    suspend fun payTournamentPrizes(
        tournamentId: String,
        rows: List<TournamentRow>,
        paidAtMillis: Long
    ): Boolean = runCatching {
        db.runTransaction { transaction ->
            val tournamentRef = db.collection("tournaments").document(tournamentId)
            val tournament = transaction.get(tournamentRef)
            if (tournament.getBoolean("prizesPaid") == true) {
                false
            } else {
                for (row in rows) {
                    if (row.prize <= 0) continue
                    transaction.update(
                        db.collection("players").document(row.uid),
                        "coins",
                        FieldValue.increment(row.prize.toLong())
                    )
                }
                transaction.update(
                    tournamentRef,
                    mapOf("prizesPaid" to true, "prizesPaidAt" to paidAtMillis)
                )
                true
            }
        }.await()
    }.getOrDefault(false)
}
