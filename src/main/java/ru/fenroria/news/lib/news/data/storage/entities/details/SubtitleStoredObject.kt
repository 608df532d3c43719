/*
 * Realm-persisted holder of one nullable text; default values give Realm the no-arg constructor it
 * needs.
 */
package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

open class SubtitleStoredObject(
        var text: String? = null
) : RealmObject()
