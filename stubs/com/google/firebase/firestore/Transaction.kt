/*
 * Stand-in for Cloud Firestore's Transaction, WriteBatch, SetOptions and FieldValue
 * (firebase-firestore is not served here). A transaction's body runs under the store lock, so its
 * reads see no other writer and it never needs a retry; its writes, like a batch's, are kept and
 * applied together when the body returns, or not at all if one fails (an update of a missing
 * document fails the whole transaction, as in the real SDK). As in the real SDK, all reads of a
 * transaction must come before its writes. SetOptions.merge() merges nested maps field by field;
 * mergeFields writes only the named (dotted) fields. FieldValue.increment adds to a number and
 * sets the field when it is missing or not a number.
 */
package com.google.firebase.firestore

class Transaction internal constructor() {
    internal val writes = mutableListOf<Write>()

    fun interface Function<TResult> {
        fun apply(transaction: Transaction): TResult
    }

    fun get(documentRef: DocumentReference): DocumentSnapshot {
        if (writes.isNotEmpty()) throw FirebaseFirestoreException(
            "Firestore transactions require all reads to be executed before all writes.",
            FirebaseFirestoreException.Code.INVALID_ARGUMENT
        )
        return DocumentSnapshot(documentRef, MemoryStore.read(documentRef.path))
    }

    fun set(documentRef: DocumentReference, data: Any): Transaction = apply { writes += setWrite(documentRef, data, null) }

    fun update(documentRef: DocumentReference, field: String, value: Any?): Transaction = update(documentRef, mapOf(field to value))

    @Suppress("UNCHECKED_CAST")
    fun update(documentRef: DocumentReference, data: Map<String, Any?>): Transaction = apply {
        writes += Write.Update(documentRef.path, DocumentMapper.encode(data) as Map<String, Any?>)
    }
}

class WriteBatch internal constructor() {
    internal val writes = mutableListOf<Write>()

    fun interface Function {
        fun apply(batch: WriteBatch)
    }

    fun set(documentRef: DocumentReference, data: Any): WriteBatch = apply { writes += setWrite(documentRef, data, null) }

    fun set(documentRef: DocumentReference, data: Any, options: SetOptions): WriteBatch =
        apply { writes += setWrite(documentRef, data, options) }
}

/** [fieldPaths] null means merge every field given. */
class SetOptions private constructor(internal val fieldPaths: List<String>?) {
    companion object {
        @JvmStatic
        fun merge(): SetOptions = SetOptions(null)

        @JvmStatic
        fun mergeFields(vararg fields: String): SetOptions = SetOptions(fields.toList())
    }
}

abstract class FieldValue internal constructor() {
    /** The stored value this sentinel leaves in place of [current]. */
    internal abstract fun applyTo(current: Any?): Any?

    private class Increment(private val operand: Number) : FieldValue() {
        override fun applyTo(current: Any?): Any? = when {
            current is Long && operand is Long -> current + operand
            current is Number -> current.toDouble() + operand.toDouble()
            else -> operand
        }
    }

    companion object {
        @JvmStatic
        fun increment(l: Long): FieldValue = Increment(l)
    }
}
