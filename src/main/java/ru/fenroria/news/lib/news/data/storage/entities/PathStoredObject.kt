package ru.fenroria.news.lib.news.data.storage.entities

import io.realm.RealmObject

/**
 * The place of an article in a digest section: [path] is the section, [type] its view type.
 * Queried by "rubricName", "path", "type" and sorted by "position".
 */
open class PathStoredObject(
        var rubricName: String? = null,
        var path: String? = null,
        var newsId: Long = 0,
        var type: String = "",
        var position: Int = 0
) : RealmObject()
