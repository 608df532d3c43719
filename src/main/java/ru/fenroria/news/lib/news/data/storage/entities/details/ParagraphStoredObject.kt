package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

/**
 * A paragraph of article text (HTML).
 */
open class ParagraphStoredObject(
        var text: String? = null
) : RealmObject()
