// Stand-in for Realm (io.realm): an in-memory store for running the app on the JVM.
package io.realm

import java.io.Closeable
import java.util.IdentityHashMap
import java.util.concurrent.Executors

/**
 * An open instance of a store. As in Realm, a thread gets the same instance until it has closed it
 * as often as it opened it; a closed instance can't be used. Writes need a write transaction.
 */
class Realm private constructor(internal val store: RealmStore) : Closeable {
    private var openCount = 1
    internal var closed = false
        private set

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    val configuration: RealmConfiguration get() = store.configuration

    val path: String get() = configuration.path

    val isInTransaction: Boolean get() = store.writer === this

    val isClosed: Boolean get() = closed

    internal fun checkOpen() = check(!closed) { "This Realm instance has already been closed, making it unusable." }

    private fun checkInTransaction() {
        checkOpen()
        check(isInTransaction) { "Changing Realm data can only be done from inside a transaction." }
    }

    fun beginTransaction() {
        checkOpen()
        check(!isInTransaction) { "The Realm is already in a write transaction." }
        store.begin(this)
    }

    fun commitTransaction() {
        checkInTransaction()
        store.commit()
    }

    fun cancelTransaction() {
        checkInTransaction()
        store.cancel()
    }

    /** Runs [transaction] in a write transaction; if it throws, the transaction is cancelled. */
    fun executeTransaction(transaction: Transaction) {
        beginTransaction()
        try {
            transaction.execute(this)
        } catch (e: Throwable) {
            if (isInTransaction) cancelTransaction()
            throw e
        }
        commitTransaction()
    }

    /** Runs [transaction] on a background thread with its own instance. */
    fun executeTransactionAsync(transaction: Transaction) {
        checkOpen()
        val config = configuration
        background.execute {
            getInstance(config).use { it.executeTransaction(transaction) }
        }
    }

    /** The store always shows the last committed data, so there is nothing to catch up on. */
    fun refresh() = checkOpen()

    fun <E : RealmModel> where(clazz: Class<E>): RealmQuery<E> {
        checkOpen()
        return RealmQuery(this, clazz)
    }

    @Suppress("UNCHECKED_CAST")
    fun <E : RealmModel> copyToRealm(obj: E): E {
        checkInTransaction()
        return store.manage(obj, false, RealmStore.identitySet()) as E
    }

    fun <E : RealmModel> copyToRealm(objects: Iterable<E>): List<E> = objects.map { copyToRealm(it) }

    @Suppress("UNCHECKED_CAST")
    fun <E : RealmModel> copyToRealmOrUpdate(obj: E): E {
        checkInTransaction()
        return store.manage(obj, true, RealmStore.identitySet()) as E
    }

    fun <E : RealmModel> copyToRealmOrUpdate(objects: Iterable<E>): List<E> = objects.map { copyToRealmOrUpdate(it) }

    fun insert(obj: RealmModel) {
        copyToRealm(obj)
    }

    fun insertOrUpdate(obj: RealmModel) {
        copyToRealmOrUpdate(obj)
    }

    /** A copy of a stored object, with its links and lists, that is not stored. */
    @Suppress("UNCHECKED_CAST")
    fun <E : RealmModel> copyFromRealm(obj: E): E {
        checkOpen()
        return store.read {
            require(store.isManaged(obj)) { "Only valid managed objects can be copied from Realm." }
            store.detach(obj, IdentityHashMap()) as E
        }
    }

    /** Deletes every stored object of [clazz]. */
    fun delete(clazz: Class<out RealmModel>) {
        checkInTransaction()
        store.delete(store.objectsOf(clazz))
    }

    override fun close() {
        checkOpen()
        if (--openCount > 0) return
        if (isInTransaction) cancelTransaction()
        closed = true
        open.get().remove(configuration)
    }

    companion object {
        private val defaultConfiguration = RealmConfiguration("default.realm")
        private val stores = HashMap<RealmConfiguration, RealmStore>()
        private val open = ThreadLocal.withInitial { HashMap<RealmConfiguration, Realm>() }
        private val background = Executors.newSingleThreadExecutor { Thread(it, "realm-async").apply { isDaemon = true } }

        @JvmStatic
        fun getDefaultInstance(): Realm = getInstance(defaultConfiguration)

        private fun getInstance(configuration: RealmConfiguration): Realm {
            val opened = open.get()
            opened[configuration]?.takeIf { !it.closed }?.let {
                it.openCount++
                return it
            }
            val store = synchronized(stores) { stores.getOrPut(configuration) { RealmStore(configuration) } }
            return Realm(store).also { opened[configuration] = it }
        }

        /** Deletes all data of the configuration's store. */
        @JvmStatic
        fun deleteRealm(configuration: RealmConfiguration): Boolean {
            synchronized(stores) { stores[configuration] }?.clear()
            return true
        }
    }
}
