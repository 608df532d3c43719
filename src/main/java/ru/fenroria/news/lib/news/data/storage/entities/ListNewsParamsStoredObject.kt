package ru.fenroria.news.lib.news.data.storage.entities

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import ru.fenroria.news.lib.news.data.storage.entities.details.PhotoStoredObject

/**
 * An article of a stored news list, one row per article and list filter set.
 * Queried by "rubricName", "themeName", "tagName" and "themeAlias".
 */
open class ListNewsParamsStoredObject(
        @PrimaryKey
        var paramsId: String = "",
        var rubricName: String? = null,
        var themeName: String? = null,
        var tagName: String? = null,
        var newsId: Long = 0,
        var regionId: Int = 0,
        var publishAt: String? = null,
        var themeAlias: String? = null,
        var mainPhoto: PhotoStoredObject? = null
) : RealmObject()
