package unnamed

import io.realm.Realm

/**
 * Hands out the app's default Realm; the caller closes what it gets.
 */
class RealmWrapperImpl : RealmProvider {
    override fun getRealm(): Realm = Realm.getDefaultInstance()

    override fun getRealmInstance(): Realm = getRealm()
}
