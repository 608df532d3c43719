package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

/**
 * A disclaimer naming the source of an article.
 */
open class DisclaimerStoredObject(
        var source: String? = null
) : RealmObject()
