/*
 * Realm-persisted vote entry with an integer count, zero by default, plus a nullable name and
 * title.
 */
package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

open class VoteStoredObject(
        var count: Int = 0,
        var name: String? = null,
        var title: String? = null
) : RealmObject()
