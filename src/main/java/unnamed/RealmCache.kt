/*
 * Cleanable backed by the Realm database file from realmWrapper: size reports that file's length
 * in bytes, and clear deletes the whole database.
 */
package unnamed

import java.io.File

class RealmCache (private val realmWrapper: RealmProvider, private val weatherStorage: WeatherStorage) : Cleanable{

    override fun clear() {
        val realm = realmWrapper.getRealm()
        val configuration = realm.configuration
        // Realm.deleteRealm refuses while an instance is open, so the realm is closed first, and
        // its configuration is read before closing because deletion needs it.
        realm.close()
        io.realm.Realm.deleteRealm(configuration)
    }

    override fun close() {
    }

    override fun size(): Long {
        return File(realmWrapper.getRealm().path).length()
    }

}
