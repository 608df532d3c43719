package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

/**
 * An answer of an images poll: its image, and the votes once the poll's results are loaded.
 */
open class AnswerPollStoredObject(
        var id: Long = 0,
        var description: String = "",
        var link: String? = null,
        var position: Int = 0,
        var resultHeader: String? = null,
        var author: String = "",
        var imageDescription: String = "",
        var fileMask: String = "",
        var height: Int = 0,
        var sourceName: String = "",
        var url: String = "",
        var width: Int = 0,
        var isVoted: Boolean = false,
        var votesCount: Int = 0
) : RealmObject()
