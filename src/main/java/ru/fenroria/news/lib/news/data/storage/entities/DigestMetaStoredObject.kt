package ru.fenroria.news.lib.news.data.storage.entities

import io.realm.RealmObject

/**
 * When a rubric's digest was last stored. Queried by "rubricName".
 */
open class DigestMetaStoredObject(
        var rubricName: String? = null,
        var updateTimeStamp: Long = 0
) : RealmObject()
