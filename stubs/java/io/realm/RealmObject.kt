// Stand-in for Realm (io.realm): an in-memory store for running the app on the JVM.
package io.realm

/** Base class of stored entities. Its own state is not a stored field. */
abstract class RealmObject : RealmModel {
    @Transient
    internal var store: RealmStore? = null

    /** Removes this object from the store, from every stored list and from every link to it. */
    fun deleteFromRealm() {
        val s = store ?: throw IllegalStateException("Object not managed by Realm, so it cannot be removed.")
        s.checkWrite()
        s.delete(listOf(this))
    }
}
