package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

/**
 * A document to download.
 */
open class DocumentStoredObject(
        var type: String? = null,
        var description: String? = null,
        var url: String? = null
) : RealmObject()
