/*
 * Stand-in for Cloud Firestore's DocumentReference and CollectionReference (firebase-firestore is
 * not served here): paths into the in-memory store of FirebaseFirestore.kt. Writes apply at once
 * and return completed Tasks; an update of a missing document fails with NOT_FOUND, as in the real
 * SDK; new document ids are 20 random letters and digits.
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(val path: String, private val firestore: FirebaseFirestore) {

    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference("$path/${collectionPath.trim('/')}", firestore)

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(this, MemoryStore.read(path)))

    fun set(data: Any): Task<Void> = write(setWrite(this, data, null))

    fun set(data: Any, options: SetOptions): Task<Void> = write(setWrite(this, data, options))

    fun update(field: String, value: Any?): Task<Void> = update(mapOf(field to value))

    @Suppress("UNCHECKED_CAST")
    fun update(data: Map<String, Any?>): Task<Void> = write(Write.Update(path, DocumentMapper.encode(data) as Map<String, Any?>))

    fun delete(): Task<Void> = write(Write.Delete(path))

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration = MemoryStore.listen(this, listener)

    override fun equals(other: Any?) = other is DocumentReference && other.path == path
    override fun hashCode() = path.hashCode()
    override fun toString() = "DocumentReference($path)"

    /** Bad data throws from the call itself, as in the real SDK; a failed write fails the Task. */
    private fun write(write: Write): Task<Void> = try {
        MemoryStore.commit(listOf(write))
        Tasks.forResult<Void>(null)
    } catch (e: Exception) {
        Tasks.forException(e)
    }
}

class CollectionReference internal constructor(path: String, firestore: FirebaseFirestore) : Query(path, firestore) {

    val id: String get() = collectionPath.substringAfterLast('/')

    fun document(): DocumentReference = document(newId())

    fun document(documentPath: String): DocumentReference =
        DocumentReference("$collectionPath/${documentPath.trim('/')}", firestore)

    fun add(data: Any): Task<DocumentReference> {
        val ref = document()
        val written = ref.set(data)
        return if (written.isSuccessful) Tasks.forResult(ref) else Tasks.forException(written.exception!!)
    }

    private fun newId(): String {
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        return (1..20).map { chars.random() }.joinToString("")
    }
}

/** The write of a set call; with mergeFields each named field must be in [data], as the real SDK demands. */
internal fun setWrite(ref: DocumentReference, data: Any, options: SetOptions?): Write {
    val encoded = DocumentMapper.encodeDocument(data)
    options?.fieldPaths?.forEach { fieldPath ->
        require(getPath(encoded, fieldPath) !== Missing) {
            "Field '$fieldPath' is specified in your field mask but not in your input data."
        }
    }
    return Write.Set(ref.path, encoded, options)
}
