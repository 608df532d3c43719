package ru.fenroria.news.lib.news.data.storage.entities

import io.realm.RealmObject
import ru.fenroria.news.lib.news.data.storage.entities.details.PhotoStoredObject
import unnamed.CascadeDeletable

/**
 * A photo of the day of a rubric's digest. Queried by "rubricName", sorted by "updatedAt".
 */
open class PhotoOfTheDayStoredObject(
        var rubricName: String? = null,
        var id: Long = 0,
        var header: String? = null,
        var image: PhotoStoredObject? = null,
        var publishAt: String? = null,
        var updatedAt: String? = null,
        var url: String? = null
) : RealmObject(), CascadeDeletable {

    override fun cascadeDelete() {
        image?.deleteFromRealm()
        deleteFromRealm()
    }
}
