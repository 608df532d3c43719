package ru.fenroria.news.lib.news.data.storage.entities

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import unnamed.CascadeDeletable
import unnamed.deleteAllCascade

/**
 * A story of the stories row with its slides and the reader's progress through it
 * ([isViewed], [slidePosition]). Queried by "id" and "isViewed".
 */
open class StoriesStoredObject(
        @PrimaryKey
        var id: Long = 0,
        var title: String? = null,
        var slides: RealmList<SlideStoredObject>? = null,
        var isViewed: Boolean = false,
        var timeStamp: Long = 0,
        var imageLink: String = "",
        var slidePosition: Int = 0
) : RealmObject(), CascadeDeletable {

    override fun cascadeDelete() {
        slides?.deleteAllCascade()
        deleteFromRealm()
    }
}
