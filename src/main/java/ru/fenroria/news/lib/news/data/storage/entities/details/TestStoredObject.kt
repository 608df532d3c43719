/*
 * Realm-persisted question with an optional image and a list of answer objects; cascadeDelete
 * removes the image, the answers and itself.
 */
package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmList
import io.realm.RealmObject
import unnamed.CascadeDeletable

open class TestStoredObject(
        var testId: String? = null,
        var pollImage: PhotoStoredObject? = null,
        var testQuestion: String? = null,
        var answerList: RealmList<TestAnswerStoredObject>? = null
) : RealmObject(), CascadeDeletable {

    override fun cascadeDelete() {
        pollImage?.deleteFromRealm()
        // Deletes the answer objects themselves, not only their links from this list.
        answerList?.deleteAllFromRealm()
        // Self is deleted last, since its fields are unreadable once deleted.
        deleteFromRealm()
    }
}
