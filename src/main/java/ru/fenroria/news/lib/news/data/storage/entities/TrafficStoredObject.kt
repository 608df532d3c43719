package ru.fenroria.news.lib.news.data.storage.entities

import io.realm.RealmObject

/**
 * The traffic level of the digest header with its link.
 */
open class TrafficStoredObject(
        var icon: String? = null,
        var level: Int = 0,
        var link: String? = null
) : RealmObject()
