/*
 * Realm-persisted question holding its id, the id of its correct answer, non-null text and an
 * optional photo.
 */
package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject
import unnamed.CascadeDeletable

open class YesNoTestQuestionStoredObject(
        var correctAnswerId: Int = 0,
        var id: Int = 0,
        var photo: PhotoStoredObject? = null,
        var text: String = ""
) : RealmObject(), CascadeDeletable {

    override fun cascadeDelete() {
        // The photo is removed first, because this object's fields can't be read after its own
        // deletion.
        photo?.deleteFromRealm()
        deleteFromRealm()
    }
}
