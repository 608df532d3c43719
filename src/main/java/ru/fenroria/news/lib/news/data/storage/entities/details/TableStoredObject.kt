/*
 * Realm-persisted holder of one nullable HTML string for a table.
 */
package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

open class TableStoredObject(
        var tableHtml: String? = null
) : RealmObject()
