package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmList
import io.realm.RealmObject
import unnamed.CascadeDeletable

/**
 * A yes/no test: its answer options, questions and results.
 */
open class YesNoTestStoredObject(
        var pollId: String? = null,
        var answersOptions: RealmList<YesNoTestAnswerStoredObject>? = null,
        var description: String? = null,
        var photo: PhotoStoredObject? = null,
        var questions: RealmList<YesNoTestQuestionStoredObject>? = null,
        var questionsCount: Int = 0,
        var results: RealmList<YesNoTestResultStoredObject>? = null
) : RealmObject(), CascadeDeletable {

    /**
     * What it owns goes first, because a deleted object's fields can no longer be read.
     */
    override fun cascadeDelete() {
        answersOptions?.deleteAllFromRealm()
        questions?.toList()?.forEach { it.cascadeDelete() }
        results?.toList()?.forEach { it.cascadeDelete() }
        photo?.deleteFromRealm()
        deleteFromRealm()
    }
}
