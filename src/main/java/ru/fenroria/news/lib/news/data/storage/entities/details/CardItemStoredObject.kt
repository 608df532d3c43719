package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmList
import io.realm.RealmObject
import unnamed.CascadeDeletable

/**
 * A card of an article: a header over its own blocks.
 */
open class CardItemStoredObject(
        var id: Long = 0,
        var header: String? = null,
        var blocks: RealmList<BlockElement>? = null
) : RealmObject(), CascadeDeletable {

    /**
     * The blocks go first, because a deleted object's list can no longer be read.
     */
    override fun cascadeDelete() {
        blocks?.toList()?.forEach { it.cascadeDelete() }
        deleteFromRealm()
    }
}
