package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject
import unnamed.CascadeDeletable

/**
 * A result of a yes/no test, for a number of correct answers.
 */
open class YesNoTestResultStoredObject(
        var correctAnswersCount: Int = 0,
        var id: Int = 0,
        var photo: PhotoStoredObject? = null,
        var text: String = ""
) : RealmObject(), CascadeDeletable {

    /**
     * What it owns goes first, because a deleted object's fields can no longer be read.
     */
    override fun cascadeDelete() {
        photo?.deleteFromRealm()
        deleteFromRealm()
    }
}
