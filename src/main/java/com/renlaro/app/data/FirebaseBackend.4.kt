package com.renlaro.app.data

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

class FirebaseBackend {

    private val auth: FirebaseAuth = FirebaseAuth.getInstance()
    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()

    fun currentUserUid(): String? = auth.currentUser?.uid

    fun currentUserEmail(): String? = auth.currentUser?.email

    fun currentUserDisplayName(): String? = auth.currentUser?.displayName

    suspend fun creditPlayerCoins(uid: String, delta: Int): Boolean {
        return runCatching {
            val ref = db.collection("players").document(uid)
            val me = ref.get().await()
            if (!me.exists()) return@runCatching false
            val profile = me.toObject(PlayerProfile::class.java)
            val nextCoins = ((profile?.coins ?: 0) + delta).coerceAtLeast(0)
            ref.update("coins", nextCoins).await()
            true
        }.getOrElse { false }
    }

    suspend fun findPlayerByInviteCode(code: String): PlayerProfile? {
        return runCatching {
            val qs = db.collection("players").whereEqualTo("inviteCode", code).limit(1).get().await()
            qs.documents.firstOrNull()?.toObject(PlayerProfile::class.java)
        }.getOrNull()
    }

    suspend fun createInviteMilestonePayment(
        inviterUid: String,
        inviteeUid: String,
        milestone: InviteMilestone,
        milestonePerk: Long,
    ): Int {
        return runCatching {
            if (inviterUid.isBlank() || inviteeUid.isBlank() || inviterUid == inviteeUid) return@runCatching 0
            val cfg = InviteMilestonesConfig(listOf(milestone)).sanitizeInviteMilestonesConfig()
            val cleanMilestone = cfg.milestones.firstOrNull() ?: return@runCatching 0
            val paymentId = "${inviterUid}_${cleanMilestone.gameId}_${cleanMilestone.level}"
            db.runTransaction { tx ->
                createInviteMilestonePaymentTx(
                    this,
                    paymentId,
                    inviterUid,
                    inviteeUid,
                    cleanMilestone,
                    milestonePerk,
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

}
