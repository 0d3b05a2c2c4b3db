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
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.AggregateSource
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Transaction
import com.renlaro.app.R
import kotlin.random.Random
import kotlinx.coroutines.tasks.await

private const val DUEL_MATCHES_COLLECTION = "duelMatches"
private const val LUCKY_DRAW_TICKETS_COLLECTION = "luckyDrawTickets"
private const val INVITES_COLLECTION = "invites"
private const val WITHDRAWAL_REQUESTS_COLLECTION = "withdrawalRequests"
private const val NOTIFICATIONS_COLLECTION = "notifications"
private const val APP_SETTINGS_COLLECTION = "appSettings"

/**
 * Thin wrapper around Firebase Auth + Firestore.
 */
class FirebaseBackend(
    private val context: Context,
    private val auth: FirebaseAuth = FirebaseAuth.getInstance(),
    /**
     * Every collection path below is resolved against this default Firestore instance.
     */
    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()
) {

    private val lastSeenWriteAt = mutableMapOf<String, Long>()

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
                    config.copy(lastPaidWeekId = weekId, lastWinners = winnersOut, lastPaidAtMillis = now)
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
                        lastWinnerUid = winner?.uid ?: "",
                        lastWinnerName = winner?.name ?: "",
                        lastWinnerPrize = if (winner != null) config.prize else 0,
                        lastWinnerTickets = if (winner != null) winner.count else 0,
                        lastTotalTickets = drawRound,
                        lastDrawAtMillis = now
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
            createdAtMillis = (raw["createdAt"] as? Number)?.toLong() ?: 0L,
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

    suspend fun adminPlayerCount(): Long = runCatching {
        db.collection("players").get().await().size().toLong()
    }.getOrDefault(0L)

    suspend fun adminTotalCoins(): Long = runCatching {
        db.collection("players").get().await().toObjects(PlayerProfile::class.java).sumOf { it.coins.toLong() }
    }.getOrDefault(0L)

    suspend fun buyLuckyDrawTickets(drawId: String, uid: String, name: String, count: Int, maxTickets: Int): Int =
        runCatching {
            if (uid.isBlank() || count <= 0) return -1
            val doc = db.collection("luckyDrawTickets").document("${drawId}_${uid}")
            db.runTransaction { tx -> buyLuckyDrawTicketsTransaction(doc, count, maxTickets, drawId, uid, name, tx) }.await()
        }.getOrDefault(-1)

    suspend fun claimDuelOpponent(
        myUid: String,
        myName: String,
        opponentUid: String,
        opponentName: String,
        stake: Int,
        feePercent: Int,
        durationSeconds: Int
    ): String? = runCatching {
        val duelId = "duel_${System.currentTimeMillis()}_${myUid.take(6)}_${opponentUid.take(6)}"
        val now = System.currentTimeMillis()
        val levelSeed = Random.nextInt(5, 41)
        val claimed = db.runTransaction { tx ->
            claimDuelOpponentTransaction(opponentUid, stake, myUid, duelId, myName, now, feePercent, levelSeed, opponentName, durationSeconds, tx)
        }.await()
        if (claimed) duelId else null
    }.getOrNull()

    suspend fun claimDuelSettlement(matchId: String, uid: String, now: Long = System.currentTimeMillis()): Int =
        runCatching { db.runTransaction { tx -> claimDuelSettlementTransaction(matchId, uid, now, tx) }.await() }.getOrDefault(0)

    suspend fun claimInviteMilestonePayments(inviterUid: String): Int = runCatching {
        if (inviterUid.isBlank()) return@runCatching 0
        val payments = db.collection("inviteMilestonePayments").whereEqualTo("inviterUid", inviterUid).limit(500).get().await().documents
        payments.sumOf {
            if (it.getBoolean("claimed") != true) {
                runCatching { db.runTransaction { tx -> claimInviteMilestonePaymentTransaction(it, tx) }.await() }.getOrDefault(0)
            } else {
                0
            }
        }
    }.getOrDefault(0)

    suspend fun countInvitesForInviter(uid: String): Long? = countQuery(db.collection("invites").whereEqualTo("inviterUid", uid))



    fun currentUserUid(): String? = auth.currentUser?.uid

    fun currentUserEmail(): String? = auth.currentUser?.email

    fun currentUserDisplayName(): String? = auth.currentUser?.displayName

    suspend fun creditPlayerCoins(uid: String, delta: Int): Boolean {
        return runCatching {
            val ref = db.collection("players").document(uid)
            db.runTransaction { tx ->
                val me = tx.get(ref)
                if (!me.exists()) return@runTransaction false
                val profile = me.toObject(PlayerProfile::class.java)
                val nextCoins = ((profile?.coins ?: 0) + delta).coerceAtLeast(0)
                tx.update(ref, "coins", nextCoins)
                true
            }.await()
        }.getOrElse { false }
    }

    suspend fun findPlayerByInviteCode(code: String): PlayerProfile? {
        return runCatching {
            val qs = db.collection("players").whereEqualTo("inviteCode", code).limit(1).get().await()
            qs.documents.firstOrNull()?.toObject(PlayerProfile::class.java)
        }.getOrNull()
    }

    suspend fun createInviteMilestonePayment(
        inviteeUid: String,
        inviterUid: String,
        milestone: InviteMilestone,
        millis: Long = System.currentTimeMillis(),
    ): Int {
        return runCatching {
            if (inviterUid.isBlank() || inviteeUid.isBlank() || inviterUid == inviteeUid) return@runCatching 0
            val cfg = sanitizeInviteMilestonesConfig(InviteMilestonesConfig(listOf(milestone)))
            val cleanMilestone = cfg.milestones.firstOrNull() ?: return@runCatching 0
            val paymentId = "${inviteeUid}_${cleanMilestone.gameId}_${cleanMilestone.level}"
            db.runTransaction { tx ->
                createInviteMilestonePaymentTransaction(
                    paymentId,
                    inviteeUid,
                    inviterUid,
                    cleanMilestone,
                    millis,
                    tx,
                )
            }.await()
        }.getOrDefault(0)
    }

    suspend fun createInvite(invite: InviteDoc): Boolean {
        return runCatching {
            db.collection("invites").document(invite.inviteeUid).set(invite).await()
            true
        }.getOrDefault(false)
    }

    suspend fun findDuelOpponents(stake: Int, uid: String): List<Map<String, Any>> {
        return runCatching {
            val qs = db.collection("duelQueue")
                .whereEqualTo("status", "waiting")
                .whereEqualTo("stake", stake)
                .limit(20)
                .get()
                .await()
            qs.documents
                .mapNotNull { it.data }
                .filter { it["uid"] as? String != uid }
                .sortedBy { (it["createdAt"] as? Number)?.toLong() ?: 0L }
        }.getOrDefault(emptyList())
    }

    // Query errors are not caught here; they reach the caller.
    suspend fun findOtherUidByDeviceId(deviceId: String, meUid: String): String? {
        val qs = db.collection("players").whereEqualTo("deviceId", deviceId).limit(5).get().await()
        return qs.documents.firstOrNull { it.id != meUid }?.id
    }

    suspend fun deleteDuelQueue(uid: String): Boolean {
        return runCatching {
            db.collection("duelQueue").document(uid).delete().await()
            true
        }.getOrDefault(false)
    }

    /*
     * Wraps Firebase Auth and Firestore for the app. It reads the signed-in user, builds a Google
     * sign-in intent, and reads settings documents and admin lists. The listen methods attach snapshot
     * listeners to fixed documents and push each decoded value to a callback; the caller keeps the
     * returned ListenerRegistration and must remove it to stop updates. The load methods suspend on a
     * single read and fall back to a default or empty list on any failure, so callers never see
     * exceptions.
     */

    fun getCurrentUid(): String? = auth.currentUser?.uid

    fun getCurrentEmail(): String? = auth.currentUser?.email

    fun isSignedIn(): Boolean = auth.currentUser != null

    fun googleSignInIntent(): Intent? {
        // A failed resource lookup yields an empty id, and a blank id returns null, which tells
        // the caller that Google sign-in cannot be offered.
        val webClientId = runCatching { context.getString(R.string.default_web_client_id) }.getOrDefault("")
        if (webClientId.isBlank()) return null
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(webClientId)
            .requestEmail()
            .build()
        val client = GoogleSignIn.getClient(context, gso)
        return client.signInIntent
    }

    /**
     * The snapshot is null when the listener reports an error, so the callback gets null then as
     * well as for a missing document. The registration itself is null if attaching throws.
     */
    fun listenAppSettings(onChange: (AppSettings?) -> Unit): ListenerRegistration? =
        runCatching {
            db.collection("appSettings").document("cashOut")
                .addSnapshotListener { snapshot, _ ->
                    onChange(snapshot?.toObject(AppSettings::class.java))
                }
        }.getOrNull()

    fun listenDailyMissionsConfig(onChange: (DailyMissionsConfig) -> Unit): ListenerRegistration? =
        runCatching {
            db.collection("appSettings").document("dailyMissions")
                .addSnapshotListener { snapshot, _ ->
                    if (snapshot != null) onChange(parseDailyMissionsConfig(snapshot))
                }
        }.getOrNull()

    fun listenDailyCheckInRewards(onChange: (List<Int>) -> Unit): ListenerRegistration? =
        runCatching {
            db.collection("appSettings").document("dailyCheckIn")
                .addSnapshotListener { snapshot, _ ->
                    if (snapshot != null) onChange(parseDailyCheckInRewards(snapshot))
                }
        }.getOrNull()

    fun listenInviteMilestonesConfig(onChange: (InviteMilestonesConfig) -> Unit): ListenerRegistration? =
        runCatching {
            db.collection("appSettings").document("inviteMilestones")
                .addSnapshotListener { snapshot, e -> onInviteMilestonesConfigSnapshot(onChange, snapshot, e) }
        }.getOrNull()

    /**
     * Passes the raw field map for any appSettings document; the map is null both for a missing
     * document and for a listener error.
     */
    fun listenFeatureConfigRaw(doc: String, onChange: (Map<String, Any?>?) -> Unit): ListenerRegistration? =
        runCatching {
            db.collection("appSettings").document(doc)
                .addSnapshotListener { snapshot, _ ->
                    onChange(snapshot?.data)
                }
        }.getOrNull()

    fun listenDuelQueue(uid: String, onChange: (Map<String, Any>?) -> Unit): ListenerRegistration? =
        runCatching {
            db.collection("duelQueue").document(uid)
                .addSnapshotListener { snapshot, e -> onDuelQueueSnapshot(onChange, snapshot, e) }
        }.getOrNull()

    fun listenDuelMatch(matchId: String, onChange: (DuelMatch?) -> Unit): ListenerRegistration? =
        runCatching {
            db.collection("duelMatches").document(matchId)
                // The match id is taken from the document path rather than the stored
                // fields, so it is passed in as matchId.
                .addSnapshotListener { snapshot, e -> onDuelMatchSnapshot(onChange, matchId, snapshot, e) }
        }.getOrNull()

    /**
     * A missing document makes toObject return null and gives AppSettings(); a failed read or
     * decode gives the same default.
     */
    suspend fun loadAppSettings(): AppSettings = runCatching {
        db.collection("appSettings").document("cashOut").get().await()
            .toObject(AppSettings::class.java) ?: AppSettings()
    }.getOrElse { AppSettings() }

    /**
     * Returns the newest 100 requests first, each id taken from its document id; a failed query
     * returns an empty list, which looks the same as having no requests.
     */
    suspend fun loadAllWithdrawals(): List<WithdrawalRequest> = runCatching {
        db.collection("withdrawalRequests")
            .orderBy("createdAtMillis", Query.Direction.DESCENDING)
            .limit(100)
            .get().await()
            .documents.mapNotNull { snapshot ->
                snapshot.toObject(WithdrawalRequest::class.java)?.copy(id = snapshot.id)
            }
    }.getOrDefault(emptyList())

    /**
     * Works like loadAllWithdrawals, but is ordered by the millis field.
     */
    suspend fun loadAllInvites(): List<InviteDoc> = runCatching {
        db.collection("invites")
            .orderBy("millis", Query.Direction.DESCENDING)
            .limit(100)
            .get().await()
            .documents.mapNotNull { snapshot ->
                snapshot.toObject(InviteDoc::class.java)?.copy(id = snapshot.id)
            }
    }.getOrDefault(emptyList())

    /**
     * Any read or parse failure returns DEFAULT_DAILY_CHECK_IN_REWARDS instead of an empty list.
     */
    suspend fun loadDailyCheckInRewards(): List<Int> = runCatching {
        val snap = db.collection("appSettings").document("dailyCheckIn").get().await()
        parseDailyCheckInRewards(snap)
    }.getOrDefault(DEFAULT_DAILY_CHECK_IN_REWARDS)

    suspend fun loadDailyMissionsConfig(): DailyMissionsConfig = runCatching {
        val snap = db.collection("appSettings").document("dailyMissions").get().await()
        parseDailyMissionsConfig(snap)
    }.getOrDefault(defaultDailyMissionsConfig())

    /*
     * Reads duel matches, duel queue entries, duel records, feature and admin settings, and friend
     * data from Firestore through one shared instance, each loader suspending on its Task via
     * await. Every loader but loadDuelQueue catches any Throwable and returns a fallback (null,
     * zero or empty) instead, so callers never receive an exception. The methods are independent
     * and need no call order.
     */
    // Suspending loaders that read duel matches, duel queues, friend data and game settings
    // from Firestore.
    suspend fun loadDuelMatch(matchId: String): DuelMatch? {
        return try {
            val doc = db.collection("duelMatches").document(matchId).get().await()
            // A missing document gives null without parsing, and so does any failure, so the
            // caller cannot tell them apart.
            if (!doc.exists()) null else parseDuelMatch(matchId, doc.data)
        } catch (e: Throwable) {
            null
        }
    }

    // A missing entry gives null; a failed read is thrown, so a cancel cannot mistake it for no entry.
    suspend fun loadDuelQueue(category: String): Map<String, Any>? {
        val doc = db.collection("duelQueue").document(category).get().await()
        return if (!doc.exists()) null else doc.data
    }

    suspend fun loadDuelsTodayCount(): Int {
        return try {
            // 24 * 60 * 60 * 1000L is 86,400,000 ms; the L suffix keeps the product a Long.
            val dayAgo = System.currentTimeMillis() - 24 * 60 * 60 * 1000L
            val count = countQuery(db.collection("duels").whereGreaterThanOrEqualTo("millis", dayAgo))
            // Counting happens on the server over records stamped within the last day; one stamped
            // 90,000,000 ms ago fails the >= check.
            (count ?: 0L).toInt()
        } catch (e: Throwable) {
            0
        }
    }

    suspend fun loadFeatureConfigRaw(featureName: String): Map<String, Any>? {
        return try {
            val doc = db.collection("appSettings").document(featureName).get().await()
            // A missing document gives an empty map while a failure gives null, so callers can
            // tell "no config" from "read failed".
            if (!doc.exists()) emptyMap() else doc.data
        } catch (e: Throwable) {
            null
        }
    }

    /** Pending friend requests sent to the user, sorted in descending order. */
    // db - firebase connection
    suspend fun loadFriendRequests(
        userId: String
    ): List<FriendRequestDoc> {

        return try {

            val snapshot =
                db.collection("friendRequests")
                    .whereEqualTo("toUid", userId)
                    .limit(50)
                    .get()
                    .await()

            // Documents that fail to map are skipped, and each kept one gets its document id. The
            // status filter and sort run after the 50-document limit, so pending requests beyond
            // those 50 are lost.
            snapshot.documents
                .mapNotNull { doc ->

                    doc.toObject(FriendRequestDoc::class.java)
                        ?.copy(id = doc.id)
                }
                .filter { it.status == "pending" }
                .sortedByDescending { it.millis }

        }
        catch (e: Throwable) {

            emptyList()
        }
    }

    suspend fun loadFriends(userId: String): List<FriendEntry> {

        return try {

            val snapshot =
                db.collection("friends")
                    .document(userId)
                    .collection("list")
                    .get()
                    .await()

            snapshot.toObjects(FriendEntry::class.java)

        }
        catch (e: Throwable) {

            emptyList()
        }
    }

    suspend fun loadGameControls(): Map<String, Any> {

        return try {

            val doc =
                db.collection("adminSettings")
                    .document("gameControls")
                    .get()
                    .await()

            // A missing or non-map "games" field gives the same empty map as a failure.
            @Suppress("UNCHECKED_CAST")
            (doc.get("games") as? Map<String, Any>)
                ?: emptyMap()

        }
        catch (e: Throwable) {

            emptyMap()
        }
    }


    /*
     * Reads app data from Firestore: the invite milestone settings, a user's invites, the tickets for
     * one lucky draw, a user's duel matches and withdrawals, and recent notifications. Each loader
     * runs one query, awaits it, and maps the documents to model objects. Everything but the ticket
     * load is wrapped in runCatching, so any failure yields null or an empty list instead of
     * throwing. Where a model has an id, the Firestore document id is copied in. Most lists are
     * sorted newest first on the client after a capped query.
     */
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

    // A failed read is thrown to the caller, so a draw never runs on an empty list by mistake.
    suspend fun loadLuckyDrawTickets(drawId: String): List<LuckyDrawTicket> =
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

    suspend fun loadMyDuelMatches(uid: String, limit: Long = 50): List<DuelMatch> = runCatching {
        db.collection(DUEL_MATCHES_COLLECTION)
            .whereArrayContains("players", uid)
            .limit(limit)
            .get()
            .await()
            .documents.mapNotNull { parseDuelMatch(it.id, it.data) }
            .sortedByDescending { it.createdAtMillis }
    }.getOrDefault(emptyList())

    suspend fun loadMyWithdrawals(uid: String): List<WithdrawalRequest> = runCatching {
        db.collection(WITHDRAWAL_REQUESTS_COLLECTION)
            .whereEqualTo("uid", uid)
            .limit(50)
            .get()
            .await()
            .documents.mapNotNull { snapshot ->
                snapshot.toObject(WithdrawalRequest::class.java)?.copy(id = snapshot.id)
            }.sortedByDescending { it.createdAtMillis }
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

    /** Firebase-backed data source. */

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

    // A failed read is thrown to the caller, so a payout never ranks an empty list by mistake.
    suspend fun loadTopPlayers(limit: Long): List<PlayerProfile> =
        db.collection("players")
            .limit(limit)
            .get().await().toObjects(PlayerProfile::class.java)

    suspend fun payTournamentPrizes(
        weekId: String,
        rows: List<TournamentRow>,
        paidAtMillis: Long = System.currentTimeMillis()
    ): Boolean = runCatching {
        db.runTransaction { transaction -> payTournamentPrizesTx(this, weekId, rows, paidAtMillis, transaction) }.await()
    }.getOrDefault(false)

    // Writes duels, friend responses, lucky draws, app settings, daily check-in rewards,
    // daily missions and raw feature config to Firestore, returning success or a failure.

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
            db.runTransaction { tx -> runLuckyDrawTx(this, drawId, winner, totalTickets, nowMillis, tx) }.await()
        }.getOrElse { false }.takeIf { it }?.let { winner ?: LuckyDrawTicket(drawId) }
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

    suspend fun saveFeatureConfigRaw(documentId: String, values: Map<String, Any?>) = runCatching {
        db.collection("appSettings").document(documentId).set(values).await()
        true
    }.getOrElse { false }

    
    suspend fun saveProfile(profile: PlayerProfile): Boolean {
        // deviceId is written by updateDeviceId only, so saving a profile never clears the device binding.
        return try {
            db.collection("players").document(profile.uid)
                .set(profile, SetOptions.mergeFields(
                    "uid", "displayName", "email", "authProvider", "coins", "cashRs", "totalScore",
                    "level", "xp", "stars", "trophies", "hearts", "nextGiftProgress",
                    "waterSortLevel", "blockEscapeLevel", "wordGuessLevel", "fruitSliceLevel", "pixelBlastLevel",
                    "referredBy", "savedPayoutMethodId", "savedPayoutMethodName", "savedPayoutAccount",
                    "selectedTubeLook", "ownedTubeLooks", "dailyGiftStreak", "lastDailyGiftDate",
                    "spinCountToday", "lastSpinDate", "inviteCode", "isSuperAdmin", "createdAtMillis",
                    "lastSeenMillis", "extraSpinsUsedToday", "lastExtraSpinDate",
                    "achievementsUnlocked", "levelsWonTotal", "spinsTotal", "duelWins", "duelPlayed",
                    "withdrawalsTotal", "ticketsBoughtTotal",
                    "tournamentWeekId", "tournamentScore",
                    "lastTournamentWeekId", "lastTournamentScore"
                )).await()
            true
        } catch (e: Exception) { false }
    }

    /** Store the admin on/off switches for each game. */
    suspend fun saveGameControls(games: Map<String, Boolean>): Boolean = runCatching {
        db.collection("adminSettings").document("gameControls")
            .set(mapOf("games" to games))
            .await()
        true
    }.getOrDefault(false)

    /** Sanitize and store the invite milestone list. */
    suspend fun saveInviteMilestonesConfig(config: InviteMilestonesConfig): Boolean = runCatching {
        val sanitized = sanitizeInviteMilestonesConfig(config)
        val docRef = db.collection("appSettings").document("inviteMilestones")
        val milestones = sanitized.milestones.map {
            mapOf(
                "id" to it.id,
                "gameId" to it.gameId,
                "level" to it.level,
                "points" to it.points,
            )
        }
        docRef.set(mapOf("milestones" to milestones)).await()
        true
    }.getOrDefault(false)

    /** Lightweight heartbeat — keeps lastSeenMillis inside the admin's 15-minute online window. */
    suspend fun touchLastSeen(uid: String): Boolean {
        val now = System.currentTimeMillis()
        val last = lastSeenWriteAt[uid] ?: 0L
        if (now - last < 10 * 60_000L) return true
        return try {
            val docRef = db.collection("players").document(uid)
            val nowMillis = System.currentTimeMillis()
            docRef.update("lastSeenMillis", nowMillis).await()
            
            lastSeenWriteAt[uid] = nowMillis
            true
        } catch (e: Exception) {
            false
        }
    }

    suspend fun spinRecordedBySession(uid: String, sessionId: String): AwaitResult<Boolean> {
        return try {
            val snap = db.collection("spinEvents")
                .whereEqualTo("uid", uid)
                .whereEqualTo("sessionId", sessionId)
                .limit(1)
                .get()
                .await()
            AwaitResult.Success(!snap.isEmpty)
        } catch (e: Exception) {
            AwaitResult.Failure(
                AwaitFailureKind.TRANSIENT,
                RequestResult.networkMessage(e),
                e,
            )
        }
    }

    /** Append one spin-wheel outcome for admin analytics (checks for duplicates). */
    suspend fun recordSpinEvent(
        uid: String,
        playerName: String,
        inviteCode: String,
        bank: Boolean,
        outcomeMoneyRs: Long,
        sessionId: String,
    ): Boolean {
        // Double-check duplication client-side
        val check = spinRecordedBySession(uid, sessionId)
        if ((check as? AwaitResult.Success)?.value == true) return true

        return try {
            db.collection("spinEvents").add(
                SpinEvent(
                    uid = uid,
                    playerName = playerName,
                    inviteCode = inviteCode,
                    bank = bank,
                    outcomeMoneyRs = outcomeMoneyRs,
                    timestamp = System.currentTimeMillis(),
                    sessionId = sessionId
                )
            ).await()
            true
        } catch (e: Exception) {
            false
        }
    }

    suspend fun loadSpinEvents(): Any {
        return runCatching {
            db.collection("spinEvents")
                .orderBy("sessionId", Query.Direction.DESCENDING)
                .limit(500)
                .get()
                .await()
                .toObjects(SpinEvent::class.java)
        }.getOrDefault(emptyList<SpinEvent>())
    }

    /** Append one wallet request for admin analytics / permanent audit. */
    suspend fun recordMoneyTransaction(tx: MoneyTransaction): Boolean {
        return try {
            db.collection("moneyTransactions").add(tx).await()
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Creates [WalletCashOutTransaction] (rupees) and [MoneyTransaction] from a cash payout; caller
     * must persist cashRs / totalScore on [PlayerProfile] afterward.
     */
    suspend fun recordWalletCashOutTransactions(
        transaction: WalletCashOutTransaction,
        moneyRequest: MoneyTransaction,
    ): AwaitResult<Unit> {
        return awaitWrite {
            val playerRef = db.collection("players").document(transaction.uid)
            val walletRef = db.collection("walletTransactions").document()
            val moneyRef = db.collection("moneyTransactions").document()
            db.runBatch { batch ->
                batch.set(playerRef, mapOf("lastSeenMillis" to System.currentTimeMillis()), SetOptions.merge())
                batch.set(walletRef, transaction)
                batch.set(moneyRef, moneyRequest)
            }.await()
        }
    }

    suspend fun loadMoneyTransactions(): Any {
        return runCatching {
            db.collection("moneyTransactions")
                .orderBy("timestampMillis", Query.Direction.DESCENDING)
                .limit(400)
                .get()
                .await()
                .toObjects(MoneyTransaction::class.java)
        }.getOrDefault(emptyList<MoneyTransaction>())
    }

    suspend fun recordWalletTransaction(transaction: WalletCashOutTransaction): Boolean {
        return try {
            db.collection("walletTransactions").add(transaction).await()
            true
        } catch (_: Exception) {
            false
        }
    }

    suspend fun loadWalletTransactions(): Any {
        return runCatching {
            db.collection("walletTransactions")
                .orderBy("timestampMillis", Query.Direction.DESCENDING)
                .limit(400)
                .get()
                .await()
                .toObjects(WalletCashOutTransaction::class.java)
        }.getOrDefault(emptyList<WalletCashOutTransaction>())
    }

    /** Persist one invite milestone claim with permanent metadata. */
    suspend fun recordInviteMilestoneClaim(record: InviteMilestoneClaimRecord): AwaitResult<Unit> {
        return awaitWrite {
            db.collection("inviteMilestoneClaims").add(record).await()
            Unit
        }
    }

    /** Clear an inbound request after accept/reject. */
    suspend fun deleteFriendRequest(requestId: String) {
        try {
            db.collection("friendRequests").document(requestId).delete().await()
        } catch (_: Throwable) { }
    }

    suspend fun saveAdminPin(pinHash: String) {
        awaitWrite {
            db.collection("adminSettings").document("pin")
                .set(mapOf("pinHash" to pinHash, "updatedAt" to System.currentTimeMillis()), SetOptions.merge())
                .await()
        }
    }

    suspend fun saveAdminSalt(salt: String): AwaitResult<Unit> = awaitWrite {
        db.collection("adminSettings").document("pin").set(mapOf("salt" to salt), SetOptions.merge())
            .await()
    }

    suspend fun loadAdminPinRecord(): Any? = runCatching { db.collection("adminSettings").document("pin").get().await().data }.getOrNull()

    suspend fun loadGlobalRates(): Any? = runCatching {
        db.collection("adminSettings").document("globalRates").get().await()
            .get("rates") as? List<*>
    }.getOrNull()

    /** Prefix search on displayName (at most 20 players); empty on failure. */
    suspend fun searchPlayersByName(prefix: String): List<PlayerProfile> = runCatching {
        db.collection("players")
            .orderBy("displayName")
            .startAt(prefix)
            .endAt(prefix + "\uf8ff")
            .limit(20)
            .get()
            .await()
            .toObjects(PlayerProfile::class.java)
    }.getOrDefault(emptyList())

    /** Queue a pending friend request; failures are ignored. */
    suspend fun sendFriendRequest(from: PlayerProfile, toUid: String) {
        runCatching {
            db.collection("friendRequests").add(
                mapOf(
                    "fromUid" to from.uid,
                    "fromName" to from.displayName,
                    "toUid" to toUid,
                    "status" to "pending",
                    "millis" to System.currentTimeMillis(),
                )
            ).await()
        }
    }

    /**
     * Signs in with a Google ID token, merges the local profile with the cloud copy and
     * saves the merged profile when the resolution asks for it.
     */
    suspend fun signInWithGoogleIdToken(
        idToken: String,
        localProfile: PlayerProfile,
    ): Result<GoogleSignInOutcome> = runCatching {
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        val user = auth.signInWithCredential(credential).await().user!!
        val uid = user.uid
        val displayName = user.displayName ?: ""
        val email = user.email ?: ""
        val cloud = loadProfileResult(uid)
        val resolution = resolveSignInProfile(localProfile, cloud, uid, displayName, email)
        if (resolution.saveToCloud) {
            saveProfile(resolution.profile)
        }
        GoogleSignInOutcome(resolution.profile, resolution.notice)
    }

    fun signOut() {
        auth.signOut()
        GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
    }

    // Every write returns false instead of throwing when Firestore fails.

    suspend fun submitDuelScore(matchId: String, uid: String, score: Int): Boolean = runCatching {
        db.runTransaction { tx -> submitDuelScoreTx(this, matchId, uid, score, tx) }.await()
    }.getOrDefault(false)

    suspend fun submitWithdrawal(req: WithdrawalRequest): Boolean = runCatching {
        db.collection("withdrawalRequests").add(req).await(); true
    }.getOrDefault(false)

    suspend fun updateFcmToken(uid: String, token: String): Boolean = runCatching {
        if (uid.isBlank()) return@runCatching false
        db.collection("deviceTokens").document(uid).set(mapOf("token" to token, "updatedMillis" to System.currentTimeMillis()), SetOptions.merge()).await(); true
    }.getOrDefault(false)

    suspend fun updateInvitesCount(uid: String, count: Int): Boolean = runCatching {
        db.collection("players").document(uid).update("invitesCount", count).await(); true
    }.getOrDefault(false)

    suspend fun updateDeviceId(uid: String, deviceId: String): Boolean = runCatching {
        if (uid.isBlank()) return@runCatching false
        db.collection("players").document(uid).update("deviceId", deviceId).await(); true
    }.getOrDefault(false)

    suspend fun updateWithdrawalStatus(requestId: String, status: String): Boolean = runCatching {
        db.collection("withdrawalRequests").document(requestId).update(mapOf("status" to status, "reviewedAtMillis" to System.currentTimeMillis())).await(); true
    }.getOrDefault(false)

    suspend fun writeDuelQueue(uid: String, name: String, stake: Int): Boolean = runCatching {
        db.collection("duelQueue").document(uid).set(mapOf("uid" to uid, "name" to name, "stake" to stake, "status" to "waiting", "matchId" to "", "createdAt" to System.currentTimeMillis())).await(); true
    }.getOrDefault(false)

}
