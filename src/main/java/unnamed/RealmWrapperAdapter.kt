package unnamed

import io.realm.Realm
import java.io.File

/**
 * The app's Realm as a [Cleanable]: clearing deletes its data, its size is that of its file.
 */
class RealmWrapperAdapter(private val realmWrapper: RealmProvider) : Cleanable {

    override fun clear() {
        val configuration = realmWrapper.getRealm().use { it.configuration }
        Realm.deleteRealm(configuration)
    }

    override fun close() {
    }

    override fun size(): Long = realmWrapper.getRealm().use { File(it.path).length() }
}
