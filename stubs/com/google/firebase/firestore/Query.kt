/*
 * Stand-in for Cloud Firestore's Query and count() aggregate (firebase-firestore is not served
 * here): each call returns a new query over one collection of the in-memory store; get() filters,
 * orders, cuts at the cursors and limits the documents there and then. As in the real SDK, values
 * compare by type first (null, booleans, numbers, dates, strings, lists, maps), numbers compare by
 * value whatever their type, a filter or orderBy leaves out documents without that field, and
 * documents with equal sort values (or with no orderBy) come in document id order.
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val collectionPath: String,
    internal val firestore: FirebaseFirestore,
    private val filters: List<(Map<String, Any?>) -> Boolean> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList(),
    private val limit: Long? = null,
    private val startAt: List<Any?>? = null,
    private val endAt: List<Any?>? = null,
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?): Query =
        where(field, value) { it == 0 }

    fun whereGreaterThan(field: String, value: Any): Query =
        where(field, value) { it > 0 }

    fun whereGreaterThanOrEqualTo(field: String, value: Any): Query =
        where(field, value) { it >= 0 }

    fun whereArrayContains(field: String, value: Any): Query {
        val wanted = DocumentMapper.encode(value)
        return copy(filters = filters + { data ->
            (getPath(data, field) as? List<*>)?.any { sameType(it, wanted) && compareFieldValues(it, wanted) == 0 } == true
        })
    }

    fun orderBy(field: String): Query = orderBy(field, Direction.ASCENDING)

    fun orderBy(field: String, direction: Direction): Query = copy(orders = orders + (field to direction))

    fun startAt(vararg fieldValues: Any): Query = copy(startAt = fieldValues.map { DocumentMapper.encode(it) })

    fun endAt(vararg fieldValues: Any): Query = copy(endAt = fieldValues.map { DocumentMapper.encode(it) })

    /**
     * limit(0) gives an empty result here, while the real SDK throws IllegalArgumentException
     * because it takes only a positive limit.
     */
    fun limit(limit: Long): Query = copy(limit = limit)

    fun get(): Task<QuerySnapshot> = Tasks.forResult(QuerySnapshot(run()))

    fun count(): AggregateQuery = AggregateQuery(this)

    internal fun run(): List<DocumentSnapshot> {
        var rows = MemoryStore.readCollection(collectionPath).filter { (_, data) -> filters.all { it(data) } }
        if (orders.isNotEmpty()) {
            val lastDirection = if (orders.last().second == Direction.DESCENDING) -1 else 1
            rows = rows.filter { (_, data) -> orders.all { getPath(data, it.first) !== Missing } }
                .sortedWith { a, b -> cursorCompare(a.second, orders.map { getPath(b.second, it.first) }).takeIf { it != 0 }
                    ?: lastDirection * a.first.compareTo(b.first) }
        }
        startAt?.let { cursor -> rows = rows.filter { cursorCompare(it.second, cursor) >= 0 } }
        endAt?.let { cursor -> rows = rows.filter { cursorCompare(it.second, cursor) <= 0 } }
        limit?.let { rows = rows.take(it.toInt()) }
        return rows.map { (path, data) -> DocumentSnapshot(DocumentReference(path, firestore), data) }
    }

    /** Compares the document's orderBy values with [values] field by field, each in its direction. */
    private fun cursorCompare(data: Map<String, Any?>, values: List<Any?>): Int {
        for ((index, value) in values.withIndex()) {
            // Cursor values beyond the number of orderBy clauses are skipped here, while the real
            // SDK throws IllegalArgumentException when there are more cursor arguments than
            // orderBy clauses.
            val (field, direction) = orders.getOrNull(index) ?: break
            val result = compareFieldValues(getPath(data, field), value)
            if (result != 0) return if (direction == Direction.DESCENDING) -result else result
        }
        return 0
    }

    private fun where(field: String, value: Any?, test: (Int) -> Boolean): Query {
        val wanted = DocumentMapper.encode(value)
        return copy(filters = filters + { data ->
            val actual = getPath(data, field)
            actual !== Missing && sameType(actual, wanted) && test(compareFieldValues(actual, wanted))
        })
    }

    private fun copy(
        filters: List<(Map<String, Any?>) -> Boolean> = this.filters,
        orders: List<Pair<String, Direction>> = this.orders,
        limit: Long? = this.limit,
        startAt: List<Any?>? = this.startAt,
        endAt: List<Any?>? = this.endAt,
    ) = Query(collectionPath, firestore, filters, orders, limit, startAt, endAt)
}

enum class AggregateSource { SERVER }

class AggregateQuery internal constructor(private val query: Query) {
    fun get(source: AggregateSource): Task<AggregateQuerySnapshot> =
        Tasks.forResult(AggregateQuerySnapshot(query.run().size.toLong()))
}

class AggregateQuerySnapshot internal constructor(val count: Long)

private fun typeRank(value: Any?): Int = when (value) {
    null -> 0
    is Boolean -> 1
    is Number -> 2
    is String -> 4
    is DocumentReference -> 6
    is List<*> -> 8
    is Map<*, *> -> 9
    else -> 3 // dates and timestamps
}

private fun sameType(a: Any?, b: Any?) = typeRank(a) == typeRank(b)

@Suppress("UNCHECKED_CAST")
internal fun compareFieldValues(a: Any?, b: Any?): Int {
    val rank = typeRank(a)
    if (rank != typeRank(b)) return rank.compareTo(typeRank(b))
    // All maps compare as equal here, unlike the real SDK, which orders maps by their keys and
    // then their values. NaN also sorts above every other number here, while the real SDK puts it
    // below all of them.
    return when (a) {
        null -> 0
        is Boolean -> a.compareTo(b as Boolean)
        is Long -> if (b is Long) a.compareTo(b) else a.toDouble().compareTo((b as Number).toDouble())
        is Number -> a.toDouble().compareTo((b as Number).toDouble())
        is String -> a.compareTo(b as String)
        is DocumentReference -> a.path.compareTo((b as DocumentReference).path)
        is List<*> -> {
            val other = b as List<*>
            a.zip(other).map { (x, y) -> compareFieldValues(x, y) }.firstOrNull { it != 0 } ?: a.size.compareTo(other.size)
        }
        is Map<*, *> -> 0
        else -> if (a.javaClass == b!!.javaClass && a is Comparable<*>) (a as Comparable<Any>).compareTo(b) else 0
    }
}
