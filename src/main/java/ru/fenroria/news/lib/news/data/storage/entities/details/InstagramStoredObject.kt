package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

/**
 * An Instagram post shown as a card.
 */
open class InstagramStoredObject(
        var imageUrl: String? = null,
        var subtitle: String? = null,
        var title: String? = null,
        var url: String? = null
) : RealmObject()
