package com.renlaro.app.data

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await

// Every write returns false instead of throwing when Firestore fails.
class FirebaseBackend {

    private val db = FirebaseFirestore.getInstance()

    suspend fun submitDuelScore(matchId: String, uid: String, score: Int): Boolean = runCatching {
        db.runTransaction { tx -> submitDuelScoreTx(matchId, uid, score, tx) }.await()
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
