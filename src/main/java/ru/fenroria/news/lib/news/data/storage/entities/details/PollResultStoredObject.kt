package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import unnamed.CascadeDeletable

/**
 * The results of a poll, stamped with the time they were loaded; one per poll (by [pollId]).
 */
open class PollResultStoredObject(
        var answers: RealmList<AnswerStoredObject>? = null,
        var isMultipleChoice: Boolean = false,
        var status: String? = null,
        var timeToFinish: Long = 0,
        var totalAsNumber: Boolean = false,
        var totalCount: Int = 0,
        @PrimaryKey
        var pollId: String = "",
        var votedAnswers: RealmList<String>? = null,
        var timeStamp: Long = 0
) : RealmObject(), CascadeDeletable {

    /**
     * What it owns goes first, because a deleted object's fields can no longer be read.
     */
    override fun cascadeDelete() {
        answers?.deleteAllFromRealm()
        deleteFromRealm()
    }
}
