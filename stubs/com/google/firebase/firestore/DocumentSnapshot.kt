/*
 * Stand-in for Cloud Firestore's DocumentSnapshot and QuerySnapshot (firebase-firestore is not
 * served here): a copy of one document's fields, or of a query's documents, at the moment of the
 * read. Typed getters behave as the real ones: null for a missing field, an exception for a field
 * of another type; field names may be dotted paths into nested maps.
 */
package com.google.firebase.firestore

class DocumentSnapshot internal constructor(
    val reference: DocumentReference,
    private val fields: Map<String, Any?>?
) {
    val id: String get() = reference.id

    /** A fresh copy of the fields, or null when the document does not exist. */
    @Suppress("UNCHECKED_CAST")
    val data: Map<String, Any>? get() = fields?.let { deepCopy(it) as Map<String, Any> }

    fun exists(): Boolean = fields != null

    fun get(field: String): Any? = fields?.let { getPath(it, field) }?.takeIf { it !== Missing }?.let { deepCopy(it) }

    fun getString(field: String): String? = typed(field)

    fun getLong(field: String): Long? = typed<Number>(field)?.toLong()

    fun getBoolean(field: String): Boolean? = typed(field)

    fun <T> toObject(valueType: Class<T>): T? = fields?.let { DocumentMapper.toObject(it, valueType) }

    private inline fun <reified T> typed(field: String): T? = when (val value = get(field)) {
        null -> null
        is T -> value
        else -> throw RuntimeException("Field '$field' is not a ${T::class.java.name}")
    }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {

    val isEmpty: Boolean get() = documents.isEmpty()

    fun size(): Int = documents.size

    fun <T> toObjects(clazz: Class<T>): List<T> = documents.map { it.toObject(clazz)!! }
}
