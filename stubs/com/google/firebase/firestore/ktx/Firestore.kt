/*
 * Stand-in for the Cloud Firestore Kotlin extensions (firebase-firestore-ktx is not served here):
 * Firebase.firestore is the default in-memory FirebaseFirestore; toObjects<T>() maps a query's
 * documents onto T.
 */
package com.google.firebase.firestore.ktx

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.ktx.Firebase

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()

inline fun <reified T : Any> QuerySnapshot.toObjects(): List<T> = toObjects(T::class.java)
