package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

/**
 * The disclaimer under an opinion article.
 */
open class OpinionDisclaimerStoredObject(
        var text: String? = null
) : RealmObject()
