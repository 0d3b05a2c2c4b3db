/*
 * Stand-in for Cloud Firestore's class mapper (firebase-firestore is not served here): turns the
 * values handed to set/add/update into stored values and stored maps back into the app's classes.
 * Stored values are what the real SDK stores: Long for whole numbers, Double for decimals, String,
 * Boolean, List, Map<String, Any?> and null. Objects map by their fields' names (a Kotlin data
 * class's property names, "isSuperAdmin" included); reading needs a no-argument constructor (a
 * data class whose parameters all have defaults), fills the fields the document holds, leaves the
 * others at their defaults and skips document fields the class does not have.
 */
package com.google.firebase.firestore

import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

internal object DocumentMapper {

    /** The stored form of [value]; FieldValue sentinels are kept for the write to resolve. */
    fun encode(value: Any?): Any? = when (value) {
        null, is String, is Boolean, is FieldValue, is DocumentReference -> value
        is Long, is Int, is Short, is Byte -> (value as Number).toLong()
        is Number -> value.toDouble()
        is Char -> value.toString()
        is Enum<*> -> value.name
        is Map<*, *> -> value.entries.associateTo(LinkedHashMap<String, Any?>()) { it.key.toString() to encode(it.value) }
        is Iterable<*> -> value.mapTo(ArrayList()) { encode(it) }
        is Array<*> -> value.mapTo(ArrayList()) { encode(it) }
        else -> fieldsOf(value.javaClass).associateTo(LinkedHashMap<String, Any?>()) { it.name to encode(it.get(value)) }
    }

    /** The document data for a set/add call: a map or an object, never anything else. */
    @Suppress("UNCHECKED_CAST")
    fun encodeDocument(data: Any): Map<String, Any?> =
        encode(data) as? Map<String, Any?> ?: throw IllegalArgumentException("Invalid document data: ${data.javaClass.name}")

    fun <T> toObject(data: Map<String, Any?>, type: Class<T>): T {
        val constructor = type.getDeclaredConstructor().apply { isAccessible = true }
        val instance = constructor.newInstance()
        for (field in fieldsOf(type)) {
            if (!data.containsKey(field.name)) continue
            val value = decode(data[field.name], field.genericType)
            if (value != null || !field.type.isPrimitive) field.set(instance, value)
        }
        return instance
    }

    @Suppress("UNCHECKED_CAST")
    private fun decode(value: Any?, type: Type): Any? {
        if (value == null) return null
        val raw = rawClass(type)
        return when {
            raw == Int::class.javaPrimitiveType || raw == Int::class.javaObjectType -> number(value, raw).toInt()
            raw == Long::class.javaPrimitiveType || raw == Long::class.javaObjectType -> number(value, raw).toLong()
            raw == Double::class.javaPrimitiveType || raw == Double::class.javaObjectType -> number(value, raw).toDouble()
            raw == Float::class.javaPrimitiveType || raw == Float::class.javaObjectType -> number(value, raw).toFloat()
            raw == Short::class.javaPrimitiveType || raw == Short::class.javaObjectType -> number(value, raw).toShort()
            raw == Byte::class.javaPrimitiveType || raw == Byte::class.javaObjectType -> number(value, raw).toByte()
            raw == Boolean::class.javaPrimitiveType || raw == Boolean::class.javaObjectType -> value as? Boolean ?: mismatch(value, raw)
            raw == String::class.java -> value as? String ?: mismatch(value, raw)
            raw.isEnum -> raw.enumConstants.firstOrNull { (it as Enum<*>).name == value } ?: mismatch(value, raw)
            Collection::class.java.isAssignableFrom(raw) || raw == Iterable::class.java -> {
                val items = (value as? List<*> ?: mismatch(value, raw)).map { decode(it, typeArgument(type, 0)) }
                if (Set::class.java.isAssignableFrom(raw)) LinkedHashSet(items) else ArrayList(items)
            }
            Map::class.java.isAssignableFrom(raw) -> (value as? Map<*, *> ?: mismatch(value, raw)).entries
                .associateTo(LinkedHashMap<String, Any?>()) { it.key.toString() to decode(it.value, typeArgument(type, 1)) }
            raw == Any::class.java -> deepCopy(value)
            raw.isInstance(value) -> value
            value is Map<*, *> -> toObject(value as Map<String, Any?>, raw)
            else -> mismatch(value, raw)
        }
    }

    private fun number(value: Any, raw: Class<*>): Number = value as? Number ?: mismatch(value, raw)

    private fun mismatch(value: Any, raw: Class<*>): Nothing =
        throw RuntimeException("Failed to convert value of type ${value.javaClass.name} to ${raw.name}")

    private fun rawClass(type: Type): Class<*> = when (type) {
        is Class<*> -> type
        is ParameterizedType -> rawClass(type.rawType)
        is WildcardType -> rawClass(type.upperBounds[0])
        else -> Any::class.java
    }

    private fun typeArgument(type: Type, index: Int): Type =
        (type as? ParameterizedType)?.actualTypeArguments?.getOrNull(index) ?: Any::class.java

    /** The instance fields of [type] and its superclasses that hold data. */
    private fun fieldsOf(type: Class<*>): List<Field> = generateSequence(type) { it.superclass }
        .takeWhile { it != Any::class.java }
        .flatMap { it.declaredFields.asSequence() }
        .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic && '$' !in it.name }
        .onEach { it.isAccessible = true }
        .toList()
}
