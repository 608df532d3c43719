package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

/**
 * The advertising label of a commercial article.
 */
open class CommercialLabelStoredObject(
        var text: String = ""
) : RealmObject()
