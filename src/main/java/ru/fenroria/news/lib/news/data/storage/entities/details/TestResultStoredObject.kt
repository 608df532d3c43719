/*
 * Realm-persisted result with a title, an integer threshold and an optional photo, which
 * cascadeDelete removes together with it.
 */
package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject
import unnamed.CascadeDeletable

open class TestResultStoredObject(
        var title: String? = null,
        var maxThreshold: Int = 0,
        var resultImage: PhotoStoredObject? = null
) : RealmObject(), CascadeDeletable {

    override fun cascadeDelete() {
        // The child goes first because a deleted object's fields can't be read.
        resultImage?.deleteFromRealm()
        deleteFromRealm()
    }
}
