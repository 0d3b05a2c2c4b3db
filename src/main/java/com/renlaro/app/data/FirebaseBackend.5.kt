/*
 * Wraps Firebase Auth and Firestore for the app. It reads the signed-in user, builds a Google
 * sign-in intent, and reads settings documents and admin lists. The listen methods attach snapshot
 * listeners to fixed documents and push each decoded value to a callback; the caller keeps the
 * returned ListenerRegistration and must remove it to stop updates. The load methods suspend on a
 * single read and fall back to a default or empty list on any failure, so callers never see
 * exceptions.
 */
package com.renlaro.app.data

import android.content.Context
import android.content.Intent
import com.renlaro.app.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import kotlinx.coroutines.tasks.await

class FirebaseBackend(
    private val context: Context,
    private val auth: FirebaseAuth,
    private val db: FirebaseFirestore
) {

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
                .addSnapshotListener { snapshot, _ ->
                    if (snapshot != null) onChange(parseInviteMilestonesConfig(snapshot))
                }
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

    fun listenDuelQueue(uid: String, onChange: (DuelQueueDoc?) -> Unit): ListenerRegistration? =
        runCatching {
            db.collection("duelQueue").document(uid)
                .addSnapshotListener { snapshot, e ->
                    if (e != null) {
                        onChange(null)
                    } else {
                        onChange(snapshot?.toObject(DuelQueueDoc::class.java))
                    }
                }
        }.getOrNull()

    fun listenDuelMatch(matchId: String, onChange: (DuelMatchDoc?) -> Unit): ListenerRegistration? =
        runCatching {
            db.collection("duelMatches").document(matchId)
                .addSnapshotListener { snapshot, e ->
                    if (e != null) {
                        onChange(null)
                    } else {
                        // The match id is taken from the document path rather than the stored
                        // fields, so it is copied in from matchId.
                        onChange(snapshot?.toObject(DuelMatchDoc::class.java)?.copy(id = matchId))
                    }
                }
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
}
