/*
 * Stand-in for Cloud Firestore (firebase-firestore is not served here): an in-memory document
 * store that lives as long as the process. Documents are kept by path ("players/uid",
 * "friends/uid/list/friendUid"); every write goes through MemoryStore.commit, which applies a
 * whole set, update, batch or transaction at once under one lock and then tells the snapshot
 * listeners of the changed documents, on the main thread as the real SDK does by default.
 * Async calls return completed com.google.android.gms.tasks.Task objects, so Task.await() works.
 * Starting documents may come from a JSON file named by the system property
 * renlaro.firestore.seed, shaped {"collection/docId": {fields...}}.
 */
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull
import java.io.File
import java.util.TreeMap

class FirebaseFirestore private constructor() {

    fun collection(collectionPath: String): CollectionReference = CollectionReference(collectionPath.trim('/'), this)

    /** Runs [function] under the store lock, so concurrent transactions run one after another. */
    fun <TResult> runTransaction(function: Transaction.Function<TResult>): Task<TResult> = try {
        val result = synchronized(MemoryStore.lock) {
            val transaction = Transaction()
            val value = function.apply(transaction)
            MemoryStore.commit(transaction.writes)
            value
        }
        Tasks.forResult(result)
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    fun runBatch(function: WriteBatch.Function): Task<Void> = try {
        val batch = WriteBatch()
        function.apply(batch)
        MemoryStore.commit(batch.writes)
        Tasks.forResult<Void>(null)
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance

        /** Stand-in only: empties the store, drops the listeners and loads the seed file again. */
        @JvmStatic
        fun resetForTests() = MemoryStore.reset()
    }
}

/** One pending change to one document. */
internal sealed class Write(val path: String) {
    class Set(path: String, val data: Map<String, Any?>, val options: SetOptions?) : Write(path)
    class Update(path: String, val fields: Map<String, Any?>) : Write(path)
    class Delete(path: String) : Write(path)
}

internal object MemoryStore {
    val lock = Any()
    private val docs = TreeMap<String, Map<String, Any?>>()
    private val listeners = HashMap<String, MutableList<DocumentListener>>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    class DocumentListener(val ref: DocumentReference, val listener: EventListener<DocumentSnapshot>) : ListenerRegistration {
        @Volatile var removed = false
        override fun remove() {
            removed = true
            synchronized(lock) { listeners[ref.path]?.remove(this) }
        }
    }

    init { loadSeed() }

    fun read(path: String): Map<String, Any?>? = synchronized(lock) { docs[path]?.let { deepCopy(it) } }

    /** The documents directly inside [collectionPath], by path order (that is, by id). */
    fun readCollection(collectionPath: String): List<Pair<String, Map<String, Any?>>> = synchronized(lock) {
        docs.tailMap("$collectionPath/").entries
            .takeWhile { it.key.startsWith("$collectionPath/") }
            .filter { it.key.indexOf('/', collectionPath.length + 1) < 0 }
            .map { it.key to deepCopy(it.value) }
    }

    /** Applies all [writes] or, when one of them fails, none. */
    fun commit(writes: List<Write>) = synchronized(lock) {
        val changed = LinkedHashMap<String, Map<String, Any?>?>()
        for (write in writes) {
            val old = if (changed.containsKey(write.path)) changed[write.path] else docs[write.path]
            changed[write.path] = when (write) {
                is Write.Delete -> null
                is Write.Set -> applySet(old, write)
                is Write.Update -> {
                    if (old == null) throw FirebaseFirestoreException(
                        "No document to update: ${write.path}", FirebaseFirestoreException.Code.NOT_FOUND
                    )
                    val next = LinkedHashMap(deepCopy(old))
                    write.fields.forEach { (fieldPath, value) -> setPath(next, fieldPath, value) }
                    next
                }
            }
        }
        for ((path, data) in changed) {
            val before = docs[path]
            if (data == null) docs.remove(path) else docs[path] = data
            if (before != data) notify(path, data)
        }
    }

    fun listen(ref: DocumentReference, listener: EventListener<DocumentSnapshot>): ListenerRegistration = synchronized(lock) {
        val registration = DocumentListener(ref, listener)
        listeners.getOrPut(ref.path) { mutableListOf() }.add(registration)
        deliver(registration, docs[ref.path])
        registration
    }

    fun reset() = synchronized(lock) {
        docs.clear()
        listeners.values.flatten().forEach { it.removed = true }
        listeners.clear()
        loadSeed()
    }

    private fun notify(path: String, data: Map<String, Any?>?) {
        listeners[path]?.forEach { deliver(it, data) }
    }

    private fun deliver(registration: DocumentListener, data: Map<String, Any?>?) {
        val snapshot = DocumentSnapshot(registration.ref, data?.let { deepCopy(it) })
        mainHandler.post { if (!registration.removed) registration.listener.onEvent(snapshot, null) }
    }

    private fun applySet(old: Map<String, Any?>?, write: Write.Set): Map<String, Any?> {
        val options = write.options
        return when {
            options == null -> LinkedHashMap<String, Any?>().also { mergeInto(it, write.data) }
            options.fieldPaths == null -> LinkedHashMap(deepCopy(old ?: emptyMap())).also { mergeInto(it, write.data) }
            else -> LinkedHashMap(deepCopy(old ?: emptyMap())).also { next ->
                options.fieldPaths.forEach { fieldPath -> setPath(next, fieldPath, getPath(write.data, fieldPath)) }
            }
        }
    }

    /** Writes [data] into [target], merging nested maps field by field and resolving FieldValues. */
    @Suppress("UNCHECKED_CAST")
    private fun mergeInto(target: MutableMap<String, Any?>, data: Map<String, Any?>) {
        for ((key, value) in data) {
            val current = target[key]
            target[key] = when {
                value is Map<*, *> && current is Map<*, *> ->
                    LinkedHashMap(current as Map<String, Any?>).also { mergeInto(it, value as Map<String, Any?>) }
                value is FieldValue -> value.applyTo(current)
                else -> deepCopy(value)
            }
        }
    }

    /** Sets the dot-separated [fieldPath] in [target], creating the maps on the way. */
    @Suppress("UNCHECKED_CAST")
    private fun setPath(target: MutableMap<String, Any?>, fieldPath: String, value: Any?) {
        val parts = fieldPath.split('.')
        var map = target
        for (part in parts.dropLast(1)) {
            val next = (map[part] as? Map<String, Any?>)?.let { LinkedHashMap(it) } ?: LinkedHashMap()
            map[part] = next
            map = next
        }
        val last = parts.last()
        map[last] = if (value is FieldValue) value.applyTo(map[last]) else deepCopy(value)
    }

    private fun loadSeed() {
        val file = System.getProperty("renlaro.firestore.seed")?.takeIf { it.isNotBlank() } ?: return
        val root = Json.parseToJsonElement(File(file).readText()) as JsonObject
        @Suppress("UNCHECKED_CAST")
        for ((path, fields) in root) docs[path.trim('/')] = fromJson(fields) as Map<String, Any?>
    }

    private fun fromJson(element: JsonElement): Any? = when (element) {
        is JsonNull -> null
        is JsonObject -> element.mapValuesTo(LinkedHashMap()) { fromJson(it.value) }
        is JsonArray -> element.mapTo(ArrayList()) { fromJson(it) }
        is JsonPrimitive -> if (element.isString) element.content
            else element.booleanOrNull ?: element.longOrNull ?: element.doubleOrNull
    }
}

/** Marks a field that is absent, as against one that holds null. */
internal object Missing

/** The value at the dot-separated [fieldPath] of [data], or [Missing]. */
internal fun getPath(data: Map<String, Any?>, fieldPath: String): Any? {
    var current: Any? = data
    for (part in fieldPath.split('.')) {
        val map = current as? Map<*, *> ?: return Missing
        if (!map.containsKey(part)) return Missing
        current = map[part]
    }
    return current
}

@Suppress("UNCHECKED_CAST")
internal fun <T> deepCopy(value: T): T = when (value) {
    is Map<*, *> -> value.entries.associateTo(LinkedHashMap<String, Any?>()) { it.key.toString() to deepCopy(it.value) } as T
    is List<*> -> value.mapTo(ArrayList()) { deepCopy(it) } as T
    else -> value
}
