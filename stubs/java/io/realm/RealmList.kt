// Stand-in for Realm (io.realm): an in-memory store for running the app on the JVM.
package io.realm

/**
 * A list field of a stored entity. Unmanaged it is a plain list; once its owner is stored it is
 * managed: objects put into it are stored too, changes need a write transaction, and objects
 * deleted from the store leave it.
 */
open class RealmList<E> : AbstractMutableList<E>() {
    internal val raw = ArrayList<E>()
    internal var store: RealmStore? = null

    override val size: Int get() = raw.size

    override fun get(index: Int): E = raw[index]

    override fun set(index: Int, element: E): E = raw.set(index, adopt(element))

    override fun add(index: Int, element: E) = raw.add(index, adopt(element))

    override fun removeAt(index: Int): E {
        store?.checkWrite()
        return raw.removeAt(index)
    }

    fun isManaged(): Boolean = store != null

    /** Deletes every object of this managed list from the store (the list is emptied with them). */
    fun deleteAllFromRealm(): Boolean {
        val s = store ?: throw UnsupportedOperationException("This method is only available in managed mode.")
        s.checkWrite()
        if (raw.isEmpty()) return false
        s.delete(raw.toList())
        raw.clear()
        return true
    }

    private fun adopt(element: E): E {
        val s = store ?: return element
        s.checkWrite()
        @Suppress("UNCHECKED_CAST")
        return s.adopt(element, true, RealmStore.identitySet()) as E
    }

    /** Called by the store when the owner is stored: the list and its objects become managed. */
    internal fun attach(s: RealmStore, update: Boolean, seen: MutableSet<Any>) {
        store = s
        @Suppress("UNCHECKED_CAST")
        for (i in raw.indices) raw[i] = s.adopt(raw[i], update, seen) as E
    }
}
