package ru.fenroria.news.lib.news.data.storage.entities

import io.realm.RealmObject
import ru.fenroria.news.lib.news.data.storage.entities.details.VideoStoredObject
import unnamed.CascadeDeletable

/**
 * A video of the day of a rubric's digest. Queried by "rubricName", sorted by "updatedAt".
 */
open class VideoOfTheDayStoredObject(
        var rubricName: String? = null,
        var id: Long = 0,
        var header: String? = null,
        var publishAt: String? = null,
        var updatedAt: String? = null,
        var url: String? = null,
        var video: VideoStoredObject? = null
) : RealmObject(), CascadeDeletable {

    override fun cascadeDelete() {
        video?.previewImage?.deleteFromRealm()
        video?.deleteFromRealm()
        deleteFromRealm()
    }
}
