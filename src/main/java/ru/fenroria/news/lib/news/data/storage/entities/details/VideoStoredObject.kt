/*
 * Realm-persisted video record with author, description, source name and URL strings, plus an
 * optional linked preview photo.
 */
package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

open class VideoStoredObject(
        var author: String? = null,
        var description: String? = null,
        var previewImage: PhotoStoredObject? = null,
        var sourceName: String? = null,
        var url: String? = null
) : RealmObject()
