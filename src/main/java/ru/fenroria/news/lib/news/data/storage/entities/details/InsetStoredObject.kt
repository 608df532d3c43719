package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

/**
 * An inset block of an article.
 */
open class InsetStoredObject(
        var text: String? = null
) : RealmObject()
