package ru.fenroria.news.lib.news.data.storage.entities

import io.realm.RealmObject
import ru.fenroria.news.lib.news.data.storage.entities.details.PhotoStoredObject

/**
 * An opinion of the digest with its (first) author.
 */
open class OpinionStoredObject(
        var id: Long = 0,
        var commentsCount: Int = 0,
        var header: String? = null,
        var isCommentsAllowed: Boolean = false,
        var mainPhoto: PhotoStoredObject? = null,
        var publishAt: String? = null,
        var updatedAt: String? = null,
        var viewsCount: Int = 0,
        var viewType: String? = null,
        var subheader: String? = null,
        var url: String? = null,
        var authorAvatar: String? = null,
        var authorName: String? = null
) : RealmObject()
