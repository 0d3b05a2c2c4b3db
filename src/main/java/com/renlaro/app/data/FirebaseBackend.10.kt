package com.renlaro.app.data

import android.content.Context

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.firestore.ktx.toObjects
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.tasks.await

/**
 * Result of a Google sign-in: the resolved profile plus an optional notice for the player.
 */
data class GoogleSignInOutcome(
    val profile: PlayerProfile,
    val notice: String? = null,
)

class FirebaseBackend(private val context: Context) {

    private val auth = FirebaseAuth.getInstance()
    private val db = Firebase.firestore
    private val lastSeenWriteAt = mutableMapOf<String, Long>()
    
    suspend fun saveProfile(profile: PlayerProfile): Boolean {
        return try {
            db.collection("players").document(profile.uid)
                .set(profile, SetOptions.mergeFields(
                    "uid", "displayName", "email", "authProvider", "coins", "cashRs", "totalScore",
                    "level", "xp", "stars", "trophies", "hearts", "nextGiftProgress",
                    "waterSortLevel", "blockEscapeLevel", "wordGuessLevel", "fruitSliceLevel", "pixelBlastLevel",
                    "referredBy", "savedPayoutMethodId", "savedPayoutMethodName", "savedPayoutAccount",
                    "selectedTubeLook", "ownedTubeLooks", "dailyGiftStreak", "lastDailyGiftDate",
                    "spinCountToday", "lastSpinDate", "inviteCode", "isSuperAdmin", "createdAtMillis",
                    "lastSeenMillis", "deviceId", "extraSpinsUsedToday", "lastExtraSpinDate",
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

    /** Lightweight heartbeat — keeps lastSeenMillis fresh for the admin online indicator. */
    suspend fun touchLastSeen(uid: String): Boolean {
        val now = System.currentTimeMillis()
        val last = lastSeenWriteAt[uid] ?: 0L
        if (now - last < 30 * 60_000L) return true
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
                .toObjects<SpinEvent>()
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
                .toObjects<MoneyTransaction>()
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
                .toObjects<WalletCashOutTransaction>()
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
                .set(mapOf("pinHash" to pinHash, "updatedAt" to System.currentTimeMillis()))
                .await()
        }
    }

    suspend fun saveAdminSalt(salt: String): AwaitResult<Unit> = awaitWrite {
        db.collection("adminSettings").document("pin").set(mapOf("salt" to salt))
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
}
