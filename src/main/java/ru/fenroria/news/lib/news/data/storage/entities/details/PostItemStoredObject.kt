package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmList
import io.realm.RealmObject
import unnamed.CascadeDeletable

/**
 * A post of a live broadcast: its blocks, date and link.
 */
open class PostItemStoredObject(
        var id: Long = 0,
        var blocks: RealmList<BlockElement>? = null,
        var date: String? = null,
        var url: String = ""
) : RealmObject(), CascadeDeletable {

    /**
     * The blocks go first, because a deleted object's list can no longer be read.
     */
    override fun cascadeDelete() {
        blocks?.toList()?.forEach { it.cascadeDelete() }
        deleteFromRealm()
    }
}
