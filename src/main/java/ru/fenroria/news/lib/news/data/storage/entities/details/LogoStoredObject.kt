package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject
import unnamed.CascadeDeletable

/**
 * A source's logo.
 */
open class LogoStoredObject(
        var image: PhotoStoredObject? = null,
        var source: String? = null
) : RealmObject(), CascadeDeletable {

    /**
     * What it owns goes first, because a deleted object's fields can no longer be read.
     */
    override fun cascadeDelete() {
        image?.deleteFromRealm()
        deleteFromRealm()
    }
}
