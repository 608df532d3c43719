package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

/**
 * A reference block of an article.
 */
open class ReferenceStoredObject(
        var text: String? = null
) : RealmObject()
