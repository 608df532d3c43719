package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmList
import io.realm.RealmObject

/**
 * New posts of a broadcast, stamped with the time they were loaded (0 when there are none).
 */
open class NewsPostsStoredObject(
        var posts: RealmList<PostItemStoredObject>? = null,
        var timeStamp: Long = 0
) : RealmObject()
