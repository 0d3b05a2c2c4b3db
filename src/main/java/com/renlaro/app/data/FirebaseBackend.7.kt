/*
 * Reads app data from Firestore: the invite milestone settings, a user's invites, the tickets for
 * one lucky draw, a user's duel matches and withdrawals, and recent notifications. Each loader
 * runs one query, awaits it, and maps the documents to model objects. Everything is wrapped in
 * runCatching, so any failure yields null or an empty list instead of throwing. Where a model has
 * an id, the Firestore document id is copied in. Most lists are sorted newest first on the client
 * after a capped query.
 */
package com.renlaro.app.data

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import kotlinx.coroutines.tasks.await

private const val DUEL_MATCHES_COLLECTION = "duelMatches"
private const val LUCKY_DRAW_TICKETS_COLLECTION = "luckyDrawTickets"
private const val INVITES_COLLECTION = "invites"
private const val WITHDRAWAL_REQUESTS_COLLECTION = "withdrawalRequests"
private const val NOTIFICATIONS_COLLECTION = "notifications"
private const val APP_SETTINGS_COLLECTION = "appSettings"

internal class FirebaseBackend(
    private val db: FirebaseFirestore
) {
    /**
     * A missing settings document yields the default config, while any read or parse failure
     * yields null, so callers can tell the two apart.
     */
    suspend fun loadInviteMilestonesConfig(): InviteMilestonesConfig? = runCatching {
        val snapshot = db.collection(APP_SETTINGS_COLLECTION)
            .document("inviteMilestones")
            .get()
            .await()

        if (!snapshot.exists()) {
            defaultInviteMilestonesConfig()
        } else {
            inviteMilestonesConfigFromRaw(snapshot.get("milestones"))
        }
    }.getOrNull()

    /**
     * Sorting happens after the 100-document limit, so when more invites exist the returned ones
     * are not guaranteed to be the newest.
     */
    suspend fun loadInvitesForInviter(inviterUid: String): List<InviteDoc> = runCatching {
        db.collection(INVITES_COLLECTION)
            .whereEqualTo("inviterUid", inviterUid)
            .limit(100)
            .get()
            .await()
            .documents
            .mapNotNull { snapshot ->
                snapshot.toObject(InviteDoc::class.java)?.copy(id = snapshot.id)
            }
            .sortedByDescending { it.millis }
    }.getOrDefault(emptyList())

    suspend fun loadLuckyDrawTickets(drawId: String): List<LuckyDrawTicket> = runCatching {
        db.collection(LUCKY_DRAW_TICKETS_COLLECTION)
            .whereEqualTo("drawId", drawId)
            .limit(1_000)
            .get()
            .await()
            .documents.mapNotNull { snapshot ->
                val ticketDrawId = snapshot.getString("drawId") ?: return@mapNotNull null
                val uid = snapshot.getString("uid") ?: return@mapNotNull null
                LuckyDrawTicket(
                    drawId = ticketDrawId,
                    uid = uid,
                    name = snapshot.getString("name") ?: "",
                    count = (snapshot.getLong("count") ?: 0L).toInt(),
                    updatedMillis = snapshot.getLong("updatedMillis") ?: 0L
                )
            }
    }.getOrDefault(emptyList())

    suspend fun loadMyDuelMatches(uid: String, limit: Long): List<DuelMatch> = runCatching {
        db.collection(DUEL_MATCHES_COLLECTION)
            .whereArrayContains("players", uid)
            .limit(limit)
            .get()
            .await()
            .documents.mapNotNull { parseDuelMatch(it.id, it.data) }
            .sortedByDescending { if (it.finishedMillis > 0L) it.finishedMillis else it.createdMillis }
    }.getOrDefault(emptyList())

    suspend fun loadMyWithdrawals(uid: String): List<WithdrawalRequest> = runCatching {
        db.collection(WITHDRAWAL_REQUESTS_COLLECTION)
            .whereEqualTo("uid", uid)
            .limit(50)
            .get()
            .await()
            .documents.mapNotNull { snapshot ->
                snapshot.toObject(WithdrawalRequest::class.java)?.copy(id = snapshot.id)
            }.sortedByDescending { it.millis }
    }.getOrDefault(emptyList())

    suspend fun loadNotifications(): List<AppNotification> = runCatching {
        // Here the server orders by millis before the limit, so the 50 returned are the newest.
        db.collection(NOTIFICATIONS_COLLECTION)
            .orderBy("millis", Query.Direction.DESCENDING)
            .limit(50)
            .get()
            .await()
            .documents.mapNotNull { snapshot ->
                snapshot.toObject(AppNotification::class.java)?.copy(id = snapshot.id)
            }
    }.getOrDefault(emptyList())
}
