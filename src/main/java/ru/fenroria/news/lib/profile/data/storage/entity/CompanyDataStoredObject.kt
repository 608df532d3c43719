/*
 * Realm entity for stored company links, legal info and their timestamp.
 */
package ru.fenroria.news.lib.profile.data.storage.entity

import io.realm.RealmList
import io.realm.RealmObject
import unnamed.CascadeDeletable

open class CompanyDataStoredObject(
    var data: RealmList<DataItemStoredObject>? = null,
    var legalInfo: String? = null,
    var timeStamp: Long = 0L
) : RealmObject(), CascadeDeletable {

    /**
     * Linked items are deleted first, since this object's fields can no longer be read after
     * deleteFromRealm.
     */
    override fun cascadeDelete() {
        this.data?.deleteAllFromRealm()
        this.deleteFromRealm()
    }

}
