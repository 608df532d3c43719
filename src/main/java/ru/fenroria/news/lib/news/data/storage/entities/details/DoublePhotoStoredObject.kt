package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject
import unnamed.CascadeDeletable

/**
 * Two photos side by side.
 */
open class DoublePhotoStoredObject(
        var description: String? = null,
        var left: PhotoStoredObject? = null,
        var right: PhotoStoredObject? = null
) : RealmObject(), CascadeDeletable {

    /**
     * What it owns goes first, because a deleted object's fields can no longer be read.
     */
    override fun cascadeDelete() {
        left?.deleteFromRealm()
        right?.deleteFromRealm()
        deleteFromRealm()
    }
}
