package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

/**
 * A custom widget: a whole HTML page.
 */
open class CustomWidgetStoredObject(
        var html: String? = null
) : RealmObject()
