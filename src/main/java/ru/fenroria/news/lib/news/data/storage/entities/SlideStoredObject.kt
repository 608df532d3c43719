package ru.fenroria.news.lib.news.data.storage.entities

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import unnamed.CascadeDeletable

/**
 * One slide of a story; [status] is the reader's reaction to it. Queried by "id".
 */
open class SlideStoredObject(
        @PrimaryKey
        var id: Long = 0,
        var position: Int = 0,
        var reference: ReferenceStoriesStoredObject? = null,
        var imageLink: String = "",
        var status: String? = null
) : RealmObject(), CascadeDeletable {

    override fun cascadeDelete() {
        reference?.deleteFromRealm()
        deleteFromRealm()
    }
}
