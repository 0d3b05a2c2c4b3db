/*
 * Wraps the Firebase Auth and Firestore instances for several features: lucky draw tickets, 1v1
 * point-stake duels, invite milestone payments and remote config listeners. Each step that changes
 * a balance is a transaction body. It takes the Transaction from the caller's runTransaction,
 * reads its documents with tx.get before writing, and returns an Int or Boolean that tells the
 * caller what was committed. Snapshot handlers parse a document and pass it to an onChange
 * callback, and they drop null snapshots and listener errors. Duel state is split between per-user
 * duelQueue entries and per-match duelMatches documents, which point at each other through matchId
 * and opponentUid.
 */
package com.renlaro.app.data

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.AggregateSource
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.Transaction
import kotlinx.coroutines.tasks.await

/**
 * Thin wrapper around Firebase Auth + Firestore.
 */
class FirebaseBackend(private val context: Context) {

    private val auth = FirebaseAuth.getInstance()
    /**
     * Every collection path below is resolved against this default Firestore instance.
     */
    private val db = FirebaseFirestore.getInstance()

    // region Lucky draw

    /**
     * Adds [count] tickets to the user's ticket doc inside a transaction.
     * @return the new ticket total, or -1 if it would exceed [maxTickets].
     */
    private fun buyLuckyDrawTicketsTransaction(
        ticketRef: DocumentReference,
        count: Int,
        maxTickets: Int,
        drawId: String,
        uid: String,
        name: String,
        tx: Transaction
    ): Int {
        // The read goes through the transaction, so Firestore reruns the body if the document
        // changes before commit. A missing document or a missing count counts as 0.
        val snapshot = tx.get(ticketRef)
        val current = if (snapshot.exists()) (snapshot.getLong("count") ?: 0L).toInt() else 0
        val total = current + count
        // With current 3, count 2 and maxTickets 4, the total is 5, so the method returns -1 and
        // writes nothing. A total exactly equal to maxTickets is still accepted.
        if (total > maxTickets) return -1
        // set replaces the whole document, so any field not in this map is dropped. updatedMillis
        // comes from the device clock.
        tx.set(
            ticketRef,
            mapOf(
                "drawId" to drawId,
                "uid" to uid,
                "name" to name,
                "count" to total,
                "updatedMillis" to System.currentTimeMillis()
            )
        )
        return total
    }

    // endregion

    // region Duel PK (1v1 with points stake)

    /**
     * Pairs the caller with a waiting opponent of the same stake and creates the match doc.
     * @return false if the opponent is no longer waiting or the caller is already matched.
     */
    private fun claimDuelOpponentTransaction(
        opponentUid: String,
        stake: Int,
        myUid: String,
        matchId: String,
        myName: String,
        now: Long,
        feePercent: Int,
        levelSeed: Int,
        opponentName: String,
        durationSeconds: Int,
        tx: Transaction
    ): Boolean {
        val opponentRef = db.collection("duelQueue").document(opponentUid)
        // The opponent must be in status "waiting" with exactly the same stake. Any other case
        // falls through to false with no writes.
        val opponentSnap = tx.get(opponentRef)
        if (opponentSnap.exists() && opponentSnap.getString("status") == "waiting") {
            if ((opponentSnap.getLong("stake") ?: 0L).toInt() == stake) {
                val myRef = db.collection("duelQueue").document(myUid)
                // Both reads happen before any write, because Firestore transactions require all
                // reads to come first.
                val mySnap = tx.get(myRef)
                // Rejects the claim if the caller was already paired, for example by another
                // client racing on the same queue entry.
                if (mySnap.exists() && mySnap.getString("status") == "matched") return false

                // Both queue entries get the same matchId and each other's uid, so either side can
                // locate the match.
                tx.update(opponentRef, mapOf("status" to "matched", "matchId" to matchId, "opponentUid" to myUid))
                tx.set(myRef, mapOf(
                    "uid" to myUid, "name" to myName, "stake" to stake,
                    "status" to "matched", "matchId" to matchId, "opponentUid" to opponentUid, "createdAt" to now
                ))

                // Both scores start at -1 and both claimed flags start at false. With
                // durationSeconds 90, the deadline is now + 150,000 ms.
                tx.set(db.collection("duelMatches").document(matchId), mapOf(
                    "stake" to stake, "feePercent" to feePercent, "levelSeed" to levelSeed,
                    "players" to listOf(myUid, opponentUid),
                    "names" to mapOf(myUid to myName, opponentUid to opponentName),
                    "scores" to mapOf(myUid to -1, opponentUid to -1),
                    "claimed" to mapOf(myUid to false, opponentUid to false),
                    // 60 s grace on top of the play time
                    "createdAt" to now, "deadlineMillis" to (durationSeconds + 60) * 1000L + now
                ))
                return true
            }
        }
        return false
    }

    /** Marks the caller's settlement as claimed. @return the amount to pay out, 0 if nothing is due yet. */
    private fun claimDuelSettlementTransaction(matchId: String, uid: String, now: Long, tx: Transaction): Int {
        val matchRef = db.collection("duelMatches").document(matchId)
        // A missing document, or data that parseDuelMatch cannot turn into a match, pays 0.
        val match = parseDuelMatch(matchId, tx.get(matchRef).data) ?: return 0
        if (match.players.contains(uid) && !match.alreadyClaimed(uid)) {
            val amount = match.claimAmountFor(uid, now)
            // The amount is computed first but discarded while the outcome is PENDING. In that
            // case the claimed flag stays false and the claim can be retried later.
            if (match.outcomeFor(uid, now) == DuelOutcome.PENDING) return 0
            // The dotted path updates only this player's entry in the claimed map. Because the
            // write shares a transaction with the read, concurrent claims on the same match
            // conflict and Firestore retries one of them.
            tx.update(matchRef, "claimed.$uid", true)
            return amount
        }
        return 0
    }

    private fun onDuelMatchSnapshot(
        onChange: (DuelMatch?) -> Unit,
        matchId: String,
        snapshot: DocumentSnapshot?,
        error: FirebaseFirestoreException?
    ) {
        // Listener errors and null snapshots are ignored rather than forwarded. A deleted match is
        // reported as null.
        if (error == null && snapshot != null) {
            onChange(if (!snapshot.exists()) null else parseDuelMatch(matchId, snapshot.data))
        }
    }

    private fun onDuelQueueSnapshot(
        onChange: (Map<String, Any>?) -> Unit,
        snapshot: DocumentSnapshot?,
        error: FirebaseFirestoreException?
    ) {
        // The queue entry's raw field map is passed through, or null when the entry no longer
        // exists.
        if (error == null && snapshot != null) {
            onChange(if (!snapshot.exists()) null else snapshot.data)
        }
    }

    // endregion

    // region Invite milestones

    /** @return the unclaimed points of the payment (clamped to 0..1,000,000), or 0 if already claimed. */
    private fun claimInviteMilestonePaymentTransaction(payment: DocumentSnapshot, tx: Transaction): Int {
        // The document is re-read through the transaction instead of trusting the passed snapshot,
        // which may be stale. A missing or already-claimed payment pays 0.
        val current = tx.get(payment.reference)
        if (current.exists() && current.getBoolean("claimed") != true) {
            tx.update(payment.reference, "claimed", true)
            // A stored value of -5 pays 0, and 2,000,000 pays 1,000,000.
            return (current.getLong("points") ?: 0L).toInt().coerceIn(0, 1_000_000)
        }
        return 0
    }

    /** Writes the payment doc once. @return the milestone points, or 0 if the payment already exists. */
    private fun createInviteMilestonePaymentTransaction(
        paymentId: String,
        inviteeUid: String,
        inviterUid: String,
        milestone: InviteMilestone,
        millis: Long,
        tx: Transaction
    ): Int {
        val paymentRef = db.collection("inviteMilestonePayments").document(paymentId)
        // paymentId makes the write happen once. If the document already exists, the method
        // returns 0 and leaves it untouched.
        if (tx.get(paymentRef).exists()) return 0
        tx.set(
            paymentRef,
            mapOf(
                "inviteeUid" to inviteeUid,
                "inviterUid" to inviterUid,
                "gameId" to milestone.gameId,
                "level" to milestone.level,
                "points" to milestone.points,
                "millis" to millis,
                "claimed" to false
            )
        )
        // Returns the milestone's points as given, with no clamping. Clamping happens only when
        // the payment is claimed.
        return milestone.points
    }

    private fun onInviteMilestonesConfigSnapshot(
        onChange: (InviteMilestonesConfig) -> Unit,
        snapshot: DocumentSnapshot?,
        error: FirebaseFirestoreException?
    ) {
        if (error == null && snapshot != null) {
            // Exceptions from parsing, or from onChange itself, are swallowed. A missing config
            // document yields the default milestones.
            runCatching {
                onChange(
                    if (!snapshot.exists()) defaultInviteMilestonesConfig()
                    else inviteMilestonesConfigFromRaw(snapshot.get("milestones"))
                )
            }
        }
    }

    // endregion

    // region Config listeners

    private fun onAppSettingsSnapshot(onChange: (AppSettings) -> Unit, snapshot: DocumentSnapshot?) {
        // This handler does not receive the listener error. If toObject yields null, no callback
        // is made.
        if (snapshot != null) {
            runCatching {
                snapshot.toObject(AppSettings::class.java)?.let { onChange(it) }
            }
        }
    }

    private fun onDailyCheckInRewardsSnapshot(onChange: (List<Int>) -> Unit, snapshot: DocumentSnapshot?) {
        if (snapshot == null) return
        runCatching {
            // Parse failures leave the previous rewards in place because no callback is made.
            onChange(parseDailyCheckInRewards(snapshot))
        }
    }

    private fun onDailyMissionsConfigSnapshot(onChange: (DailyMissionsConfig) -> Unit, snapshot: DocumentSnapshot?) {
        if (snapshot == null) return
        runCatching {
            // tasks and finishAllBonus are read raw and handed to dailyMissionsConfigFromRaw, and
            // failures are swallowed.
            onChange(parseDailyMissionsConfig(snapshot))
        }
    }

    private fun onFeatureConfigRawSnapshot(
        onChange: (Map<String, Any>?) -> Unit,
        snapshot: DocumentSnapshot?,
        error: FirebaseFirestoreException?
    ) {
        if (error == null && snapshot != null) {
            runCatching {
                // A missing document is reported as an empty map rather than null.
                onChange(if (!snapshot.exists()) emptyMap() else snapshot.data)
            }
        }
    }

    /** Reward per day 1..7; missing or negative values fall back to the defaults. */
    private fun parseDailyCheckInRewards(snapshot: DocumentSnapshot): List<Int> =
        (1..7).map { day ->
            (snapshot.get("day$day") as? Number)?.toInt()?.takeIf { it >= 0 }
                ?: DEFAULT_DAILY_CHECK_IN_REWARDS[day - 1]
        }

    /**
     * Converts the raw tasks and finishAllBonus fields into a DailyMissionsConfig.
     */
    private fun parseDailyMissionsConfig(snapshot: DocumentSnapshot): DailyMissionsConfig =
        dailyMissionsConfigFromRaw(snapshot.get("tasks"), snapshot.get("finishAllBonus"))

    // endregion

    /** Server-side count of [query], or null on failure. */
    private suspend fun countQuery(query: Query): Long? = runCatching {
        // The count is always computed on the server, never from the local cache. Any exception,
        // from the query or the await, becomes null.
        query.count().get(AggregateSource.SERVER).await().count
    }.getOrNull()
}
