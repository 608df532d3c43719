package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

/**
 * An animated image.
 */
open class GifStoredObject(
        var author: String? = null,
        var description: String? = null,
        var url: String? = null,
        var height: Int = 0,
        var width: Int = 0
) : RealmObject()
