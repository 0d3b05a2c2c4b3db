/*
 * Reads duel matches, duel queue entries, duel records, feature and admin settings, and friend
 * data from Firestore through one shared instance, each loader suspending on its Task via
 * awaitTask. Every loader catches any Throwable and returns a fallback (null, zero or empty)
 * instead, so callers never receive an exception. The methods are independent and need no call
 * order.
 */
package com.renlaro.app.data

import com.google.firebase.firestore.FirebaseFirestore

// Suspending loaders that read duel matches, duel queues, friend data and game settings
// from Firestore.
// Used here, declared elsewhere in this class:
//   private fun parseDuelMatch(s: String, map: Map<String, Any>?): DuelMatch
class FirebaseBackend {

    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()

    suspend fun loadDuelMatch(matchId: String): DuelMatch? {
        return try {
            val doc = db.collection("duelMatches").document(matchId).get().awaitTask()
            // A missing document gives null without parsing, and so does any failure, so the
            // caller cannot tell them apart.
            if (!doc.exists()) null else parseDuelMatch(matchId, doc.data)
        } catch (e: Throwable) {
            null
        }
    }

    suspend fun loadDuelQueue(category: String): Map<String, Any>? {
        return try {
            val doc = db.collection("duelQueue").document(category).get().awaitTask()
            if (!doc.exists()) null else doc.data
        } catch (e: Throwable) {
            null
        }
    }

    suspend fun loadDuelsTodayCount(): Int {
        return try {
            // 24 * 60 * 60 * 1000L is 86,400,000 ms; the L suffix keeps the product a Long.
            val dayAgo = System.currentTimeMillis() - 24 * 60 * 60 * 1000L
            val snap = db.collection("duels")
                .limit(200)
                .get()
                .awaitTask()
            // Counting happens on the client over at most 200 fetched records, so a recent duel
            // outside those 200 is not counted; one stamped 90,000,000 ms ago fails the >= check.
            snap.toObjects(DuelRecord::class.java).count { it.millis >= dayAgo }
        } catch (e: Throwable) {
            0
        }
    }

    suspend fun loadFeatureConfigRaw(featureName: String): Map<String, Any>? {
        return try {
            val doc = db.collection("appSettings").document(featureName).get().awaitTask()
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
                    .awaitTask()

            // Documents that fail to map are skipped, and each kept one gets its document id. The
            // status filter and sort run after the 50-document limit, so pending requests beyond
            // those 50 are lost.
            snapshot.documents
                .mapNotNull { doc ->

                    doc.toObject(FriendRequestDoc::class.java)
                        ?.copy(id = doc.id)
                }
                .filter { it.status == "pending" }
                .sortedByDescending { it.createdAtMillis }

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
                    .awaitTask()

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
                    .awaitTask()

            // A missing or non-map "games" field gives the same empty map as a failure.
            @Suppress("UNCHECKED_CAST")
            (doc.get("games") as? Map<String, Any>)
                ?: emptyMap()

        }
        catch (e: Throwable) {

            emptyMap()
        }
    }

}
