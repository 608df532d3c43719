package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

/**
 * A quote and who said it.
 */
open class QuoteStoredObject(
        var text: String? = null,
        var author: String? = null
) : RealmObject()
