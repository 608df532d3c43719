// Stand-in for Realm (io.realm): an in-memory store for running the app on the JVM.
package io.realm

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * The objects a query found, in store order or sorted. The list itself is a snapshot; [asFlowable]
 * runs the query again after each commit that changed the store.
 */
class RealmResults<E> internal constructor(
    val realm: Realm,
    private val clazz: Class<E>,
    private val items: List<E>,
    private val rerun: () -> List<E>
) : AbstractList<E>() {

    override val size: Int get() = items.size

    override fun get(index: Int): E = items[index]

    fun sort(fieldName: String, sortOrder: Sort): RealmResults<E> =
        RealmResults(realm, clazz, sortedBy(items, clazz, fieldName, sortOrder)) {
            sortedBy(rerun(), clazz, fieldName, sortOrder)
        }

    fun deleteAllFromRealm(): Boolean {
        realm.store.checkWrite()
        realm.store.delete(items)
        return items.isNotEmpty()
    }

    /**
     * Emits these results now and fresh results after every commit that changes the store, on the
     * committing thread, while the instance is open.
     */
    fun asFlowable(): Flowable<RealmResults<E>> = Flowable.create({ emitter ->
        val listener = { if (!realm.closed) emitter.onNext(RealmResults(realm, clazz, rerun(), rerun)) }
        realm.store.listeners.add(listener)
        emitter.setCancellable { realm.store.listeners.remove(listener) }
        emitter.onNext(this)
    }, BackpressureStrategy.LATEST)
}
