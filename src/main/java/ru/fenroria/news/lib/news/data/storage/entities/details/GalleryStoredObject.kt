package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmList
import io.realm.RealmObject
import unnamed.CascadeDeletable

/**
 * A gallery of photos.
 */
open class GalleryStoredObject(
        var photos: RealmList<PhotoStoredObject>? = null
) : RealmObject(), CascadeDeletable {

    /**
     * What it owns goes first, because a deleted object's fields can no longer be read.
     */
    override fun cascadeDelete() {
        photos?.deleteAllFromRealm()
        deleteFromRealm()
    }
}
