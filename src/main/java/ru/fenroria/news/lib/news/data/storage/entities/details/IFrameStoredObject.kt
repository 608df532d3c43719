package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

/**
 * An embedded page (a video player and the like).
 */
open class IFrameStoredObject(
        var source: String = "",
        var content: String? = null,
        var author: String? = null
) : RealmObject()
