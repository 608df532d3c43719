package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

/**
 * A link to another article.
 */
open class LinkedNewsStoredObject(
        var header: String? = null,
        var url: String = ""
) : RealmObject()
