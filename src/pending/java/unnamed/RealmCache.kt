package unnamed

import java.io.File

/**
 * Reports 0 when the database file at this path does not exist.
 */
class RealmCache (private val realmWrapper: RealmProvider, private val weatherStorage: WeatherStorage) : Cleanable{

    override fun deleteRealmFile() {
        io.realm.e0.l(realmWrapper.getRealm().w())
    }

    override fun release() {
    }

    override fun getFileSize(): Long {
        return File(realmWrapper.getRealm().path).length()
    }

}
