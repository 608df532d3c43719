// Stand-in for Realm (io.realm): an in-memory store for running the app on the JVM.
package io.realm

import android.os.Looper
import java.util.IdentityHashMap

/**
 * A query over the stored objects of one class. Conditions are joined by AND; [or] starts a new
 * group of AND-ed conditions (AND binds tighter than OR). Fields are read by reflection; an
 * unknown field name throws [IllegalArgumentException] when the condition is added.
 */
class RealmQuery<E> internal constructor(private val realm: Realm, private val clazz: Class<E>) {
    private val groups = mutableListOf(mutableListOf<(Any?) -> Boolean>())
    private var sortField: String? = null
    private var sortOrder = Sort.ASCENDING

    private fun add(fieldName: String, test: (Any?) -> Boolean): RealmQuery<E> {
        val field = RealmStore.field(clazz, fieldName)
        groups.last().add { test(field.get(it)) }
        return this
    }

    fun equalTo(fieldName: String, value: Any?): RealmQuery<E> = add(fieldName) { valuesEqual(it, value) }

    fun `in`(fieldName: String, values: Array<out Any?>): RealmQuery<E> =
        add(fieldName) { v -> values.any { valuesEqual(v, it) } }

    fun contains(fieldName: String, value: String?): RealmQuery<E> =
        add(fieldName) { value != null && it is String && it.contains(value) }

    fun greaterThan(fieldName: String, value: Number): RealmQuery<E> =
        add(fieldName) { it is Number && compareFieldValues(it, value) > 0 }

    fun lessThan(fieldName: String, value: Number): RealmQuery<E> =
        add(fieldName) { it is Number && compareFieldValues(it, value) < 0 }

    fun and(): RealmQuery<E> = this

    fun or(): RealmQuery<E> {
        groups.add(mutableListOf())
        return this
    }

    fun sort(fieldName: String, sortOrder: Sort): RealmQuery<E> {
        RealmStore.field(clazz, fieldName)
        sortField = fieldName
        this.sortOrder = sortOrder
        return this
    }

    fun findAll(): RealmResults<E> {
        realm.checkOpen()
        val conditions = groups.map { it.toList() }
        val field = sortField
        val order = sortOrder
        val run = {
            val found = realm.store.read {
                val matches = realm.store.objectsOf(clazz).filter { o -> conditions.any { group -> group.all { it(o) } } }
                // As in Realm, an instance on a thread without a looper reads the version it holds: outside a write
                // transaction it gets copies of the committed objects, which another thread's later writes leave as they are.
                if (realm.isInTransaction || Looper.myLooper() != null) matches
                else IdentityHashMap<Any, Any>().let { copies -> matches.map { @Suppress("UNCHECKED_CAST") (realm.store.detach(it, copies) as E) } }
            }
            if (field == null) found else sortedBy(found, clazz, field, order)
        }
        return RealmResults(realm, clazz, run(), run)
    }

    fun findFirst(): E? = findAll().firstOrNull()
}

private fun valuesEqual(a: Any?, b: Any?): Boolean =
    if (a is Number && b is Number) compareFieldValues(a, b) == 0 else a == b

/** Nulls first; numbers by value whatever their boxed type; otherwise natural order. */
internal fun compareFieldValues(a: Any?, b: Any?): Int = when {
    a == null && b == null -> 0
    a == null -> -1
    b == null -> 1
    a is Number && b is Number ->
        if (a is Double || a is Float || b is Double || b is Float) a.toDouble().compareTo(b.toDouble())
        else a.toLong().compareTo(b.toLong())
    else -> @Suppress("UNCHECKED_CAST") (a as Comparable<Any>).compareTo(b)
}

internal fun <E> sortedBy(items: List<E>, clazz: Class<E>, fieldName: String, order: Sort): List<E> {
    val field = RealmStore.field(clazz, fieldName)
    val ascending = Comparator<E> { x, y -> compareFieldValues(field.get(x), field.get(y)) }
    return items.sortedWith(if (order == Sort.ASCENDING) ascending else ascending.reversed())
}
