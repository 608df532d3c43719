package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmList
import io.realm.RealmObject
import unnamed.CascadeDeletable

/**
 * A poll of an article; [position] is its place among the article's polls.
 */
open class PollStoredObject(
        var pollId: String = "",
        var newsId: Long = 0,
        var isMultiple: Boolean = false,
        var isHidden: Boolean = false,
        var status: String? = null,
        var totalAsNumber: Boolean = false,
        var isAuthRequired: Boolean = false,
        var title: String? = null,
        var photo: PhotoStoredObject? = null,
        var answers: RealmList<PollAnswerStoredObject>? = null,
        var targetUrl: String = "",
        var position: Int = 0
) : RealmObject(), CascadeDeletable {

    /**
     * What it owns goes first, because a deleted object's fields can no longer be read.
     */
    override fun cascadeDelete() {
        answers?.deleteAllFromRealm()
        photo?.deleteFromRealm()
        deleteFromRealm()
    }
}
