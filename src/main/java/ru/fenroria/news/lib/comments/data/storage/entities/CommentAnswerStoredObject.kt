package ru.fenroria.news.lib.comments.data.storage.entities

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A saved draft answer to a comment (parentId) of a record, aged by timeStamp.
 */
open class CommentAnswerStoredObject(
    @PrimaryKey var id: String? = null,
    var anonymousName: String? = null,
    var isAnonymous: Boolean? = null,
    var answerText: String? = null,
    var recordId: Long = 0,
    var parentId: Long = 0,
    var timeStamp: Long = 0
) : RealmObject()
