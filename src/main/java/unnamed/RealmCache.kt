package unnamed

import java.io.File

/**
 * Reports 0 when the database file at this path does not exist.
 */
class RealmCache (private val realmWrapper: RealmProvider, private val weatherStorage: WeatherStorage) : Cleanable{

    override fun clear() {
        io.realm.Realm.deleteRealm(realmWrapper.getRealm().configuration)
    }

    override fun close() {
    }

    override fun size(): Long {
        return File(realmWrapper.getRealm().path).length()
    }

}
