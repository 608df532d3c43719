// Stand-in for Realm (io.realm): an in-memory store for running the app on the JVM.
package io.realm

import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * The data of one configuration: the stored objects per class, as given (not copied). One write
 * transaction at a time holds [lock]; reads take it briefly, so they see committed data (or, on
 * the writing thread, its own writes). A transaction records every stored object's fields and
 * list contents, so that cancelling puts them back.
 */
internal class RealmStore(val configuration: RealmConfiguration) {
    val lock = ReentrantLock()
    var writer: Realm? = null
    val listeners = CopyOnWriteArrayList<() -> Unit>()
    private val tables = LinkedHashMap<Class<*>, MutableList<Any>>()
    private val managed = IdentityHashMap<Any, Class<*>>()
    private var undo: Undo? = null

    private class Undo(
        val tables: Map<Class<*>, List<Any>>,
        val managed: Map<Any, Class<*>>,
        val values: Map<Any, List<Any?>>,
        val lists: Map<RealmList<*>, Pair<List<Any?>, RealmStore?>>
    )

    fun <T> read(block: () -> T): T = lock.withLock(block)

    @Suppress("UNCHECKED_CAST")
    fun <E> objectsOf(clazz: Class<E>): List<E> = (tables[clazz] ?: emptyList<Any>()).toList() as List<E>

    fun checkWrite() =
        check(writer != null && lock.isHeldByCurrentThread) { "Cannot modify managed objects outside of a write transaction." }

    fun begin(realm: Realm) {
        lock.lock()
        writer = realm
        undo = snapshot()
    }

    /** Stores what was put into stored objects' fields meanwhile, and tells the listeners. */
    fun commit() {
        val changed = try {
            for (o in managed.keys.toList()) adoptFields(o, true, identitySet())
            changedSince(undo!!)
        } finally {
            undo = null
            writer = null
            lock.unlock()
        }
        if (changed) listeners.forEach { it() }
    }

    fun cancel() {
        try {
            rollback(undo!!)
        } finally {
            undo = null
            writer = null
            lock.unlock()
        }
    }

    fun clear() = lock.withLock {
        managed.keys.forEach { (it as? RealmObject)?.store = null }
        managed.clear()
        tables.clear()
    }

    fun isManaged(o: Any) = managed.containsKey(o)

    /**
     * Stores [obj] and, through its fields, the objects and lists it links. An object whose
     * primary key is already stored updates that stored object (if [update]) and returns it.
     */
    fun manage(obj: Any, update: Boolean, seen: MutableSet<Any>): Any {
        if (managed.containsKey(obj) || !seen.add(obj)) return obj
        val table = tables.getOrPut(obj.javaClass) { ArrayList() }
        val key = primaryKey(obj.javaClass)
        if (key != null) {
            val value = key.get(obj)
            val existing = table.firstOrNull { key.get(it) == value }
            if (existing != null) {
                require(update) { "Primary key value already exists: $value" }
                for (f in fields(obj.javaClass)) f.set(existing, adopt(valueOf(obj, f), update, seen))
                return existing
            }
        }
        table.add(obj)
        managed[obj] = obj.javaClass
        (obj as? RealmObject)?.store = this
        adoptFields(obj, update, seen)
        return obj
    }

    fun adopt(value: Any?, update: Boolean, seen: MutableSet<Any>): Any? = when (value) {
        is RealmModel -> manage(value, update, seen)
        is RealmList<*> -> value.also { it.attach(this, update, seen) }
        else -> value
    }

    private fun adoptFields(obj: Any, update: Boolean, seen: MutableSet<Any>) {
        for (f in fields(obj.javaClass)) {
            val v = f.get(obj)
            val stored = adopt(valueOf(obj, f), update, seen)
            if (stored !== v) f.set(obj, stored)
        }
    }

    /** A field's value to store: as in Realm, a stored object's list field holds a list (empty for none), never null. */
    private fun valueOf(obj: Any, f: Field): Any? = f.get(obj) ?: if (f.type == RealmList::class.java) RealmList<Any?>() else null

    /** Removes the objects, then every link to them (set to null) and every list entry of them. */
    fun delete(objects: Collection<Any?>) {
        val gone = identitySet()
        for (o in objects) {
            if (o == null || managed.remove(o) == null) continue
            tables[o.javaClass]?.removeIf { it === o }
            (o as? RealmObject)?.store = null
            gone.add(o)
        }
        if (gone.isEmpty()) return
        for (owner in managed.keys) {
            for (f in fields(owner.javaClass)) {
                val v = f.get(owner)
                if (v is RealmModel && v in gone) f.set(owner, null)
                if (v is RealmList<*>) v.raw.removeIf { it in gone }
            }
        }
    }

    /** A copy that is not stored: new objects and lists all the way down. */
    fun detach(value: Any?, copies: IdentityHashMap<Any, Any>): Any? = when (value) {
        is RealmModel -> copies[value] ?: value.javaClass.getDeclaredConstructor().let { ctor ->
            ctor.isAccessible = true
            val copy = ctor.newInstance()
            copies[value] = copy
            for (f in fields(value.javaClass)) f.set(copy, detach(f.get(value), copies))
            copy
        }
        is RealmList<*> -> RealmList<Any?>().also { list -> value.raw.mapTo(list.raw) { detach(it, copies) } }
        else -> value
    }

    private fun snapshot(): Undo {
        val values = IdentityHashMap<Any, List<Any?>>()
        val lists = IdentityHashMap<RealmList<*>, Pair<List<Any?>, RealmStore?>>()
        for (o in managed.keys) {
            val v = fields(o.javaClass).map { it.get(o) }
            values[o] = v
            v.filterIsInstance<RealmList<*>>().forEach { lists[it] = it.raw.toList() to it.store }
        }
        return Undo(tables.mapValues { it.value.toList() }, IdentityHashMap(managed), values, lists)
    }

    private fun rollback(u: Undo) {
        managed.keys.forEach { (it as? RealmObject)?.store = null }
        managed.clear()
        managed.putAll(u.managed)
        tables.clear()
        u.tables.forEach { (c, l) -> tables[c] = l.toMutableList() }
        for ((o, v) in u.values) {
            fields(o.javaClass).forEachIndexed { i, f -> f.set(o, v[i]) }
            (o as? RealmObject)?.store = this
        }
        @Suppress("UNCHECKED_CAST")
        for ((l, state) in u.lists) {
            (l.raw as MutableList<Any?>).run { clear(); addAll(state.first) }
            l.store = state.second
        }
    }

    private fun changedSince(u: Undo): Boolean {
        if (u.managed.size != managed.size || u.managed.keys.any { !managed.containsKey(it) }) return true
        for ((o, old) in u.values) {
            val now = fields(o.javaClass).map { it.get(o) }
            if (now.indices.any { now[it] !== old[it] && now[it] != old[it] }) return true
        }
        return u.lists.any { (l, state) ->
            l.raw.size != state.first.size || l.raw.indices.any { l.raw[it] !== state.first[it] }
        }
    }

    companion object {
        private val fieldCache = ConcurrentHashMap<Class<*>, List<Field>>()

        fun identitySet(): MutableSet<Any> = Collections.newSetFromMap(IdentityHashMap())

        /** The stored fields: instance fields of the class and its superclasses below RealmObject. */
        fun fields(clazz: Class<*>): List<Field> = fieldCache.getOrPut(clazz) {
            generateSequence(clazz) { it.superclass }
                .takeWhile { it != RealmObject::class.java && it != Any::class.java }
                .flatMap { it.declaredFields.asSequence() }
                .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) }
                .onEach { it.isAccessible = true }
                .toList()
        }

        fun field(clazz: Class<*>, name: String): Field = fields(clazz).firstOrNull { it.name == name }
            ?: throw IllegalArgumentException("Invalid query: field '$name' not found in class '${clazz.simpleName}'.")

        fun primaryKey(clazz: Class<*>): Field? = fields(clazz).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }
    }
}
