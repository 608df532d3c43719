package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

/**
 * A rubric, theme or format of an article.
 */
open class CategoryStoredObject(
        var id: Int = 0,
        var name: String? = null,
        var url: String? = null
) : RealmObject()
