package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

/**
 * A photo of an article; [position] is its place among the article's photos.
 */
open class PhotoStoredObject(
        var author: String? = null,
        var description: String? = null,
        var height: Int = 0,
        var url: String? = null,
        var width: Int = 0,
        var position: Int = 0,
        var imageType: String? = null
) : RealmObject()
