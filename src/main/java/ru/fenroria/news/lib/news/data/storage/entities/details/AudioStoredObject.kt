package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject
import unnamed.CascadeDeletable

/**
 * An audio record with its cover photo.
 */
open class AudioStoredObject(
        var author: String? = null,
        var description: String? = null,
        var photo: PhotoStoredObject? = null,
        var url: String? = null
) : RealmObject(), CascadeDeletable {

    /**
     * What it owns goes first, because a deleted object's fields can no longer be read.
     */
    override fun cascadeDelete() {
        photo?.deleteFromRealm()
        deleteFromRealm()
    }
}
