/*
 * Hands out Realms; RealmWrapperImpl gives the default instance from both.
 */
package unnamed

import io.realm.Realm

interface RealmProvider {
    fun getRealm(): Realm

    fun getRealmInstance(): Realm
}
