package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmList
import io.realm.RealmObject
import unnamed.CascadeDeletable

/**
 * A poll whose answers are images.
 */
open class ImagesPollStoredObject(
        var id: Long = 0,
        var header: String? = null,
        var settingsPoll: SettingsStoredObject? = null,
        var answers: RealmList<AnswerPollStoredObject>? = null,
        var votedUsersCount: Int = 0
) : RealmObject(), CascadeDeletable {

    /**
     * What it owns goes first, because a deleted object's fields can no longer be read.
     */
    override fun cascadeDelete() {
        answers?.deleteAllFromRealm()
        settingsPoll?.deleteFromRealm()
        deleteFromRealm()
    }
}
