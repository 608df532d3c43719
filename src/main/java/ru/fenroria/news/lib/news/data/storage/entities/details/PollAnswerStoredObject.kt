package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

/**
 * An answer of a poll.
 */
open class PollAnswerStoredObject(
        var answerId: Int = 0,
        var content: String? = null
) : RealmObject()
