/*
 * Realm-persisted holder of one Long id, zero by default.
 */
package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

open class TwitterStoredObject(
        var id: Long = 0L
) : RealmObject()
