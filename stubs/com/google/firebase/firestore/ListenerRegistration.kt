/*
 * Stand-in for Cloud Firestore's listener types, exception and mapping annotation
 * (firebase-firestore is not served here): EventListener gets a snapshot on registration and after
 * each change, on the main thread; remove() stops it. FirebaseFirestoreException carries the codes
 * the in-memory store raises.
 */
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException(detailMessage: String, val code: Code) : FirebaseException(detailMessage) {
    enum class Code { INVALID_ARGUMENT, NOT_FOUND }
}

/** Unknown document fields are skipped when mapping onto a class so marked (the stand-in skips them always). */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class IgnoreExtraProperties
