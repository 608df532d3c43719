/*
 * Defines a Realm-stored comment row. It holds the comment's own fields, the author's fields
 * copied in flat, and the record and region ids it belongs to. Replies nest as a list of the same
 * type, so one row can carry a whole subtree. Deleting a row removes its reply subtree as well.
 */
package ru.fenroria.news.lib.comments.data.storage.entities

import io.realm.RealmList
import io.realm.RealmObject

import unnamed.CascadeDeletable
import unnamed.deleteAllCascade

/**
 * Realm needs the class to be open and to have a no-argument constructor; giving every parameter a
 * default provides that constructor.
 */
open class CommentStoredObject( var childList: RealmList<CommentStoredObject>? = null,
                                var date: String? = null,
                                var id: Long? = null,
                                var inTop: Boolean? = null,
                                var parentId: Long? = null,
                                var parentPosition: Int? = null,
                                var text: String? = null,
                                var votesMinus: Int? = null,
                                var votesPlus: Int? = null,
                                var level: Int? = null,
                                var avatar: String? = null,
                                var email: String? = null,
                                var userId: Long? = null,
                                var link: String? = null,
                                var nick: String? = null,
                                var sex: String? = null,
                                var recordId: Long? = null,
                                var regionId: Int? = null,
                                var cacheTimeStamp: Long = 0,
                                var trusted: Boolean? = null) : RealmObject(), CascadeDeletable {

    /**
     * Replies are deleted before this row because reading childList from a row already removed
     * from the Realm throws.
     */
    override fun cascadeDelete() {
        childList?.deleteAllCascade()
        deleteFromRealm()
    }

    /**
     * These strings must equal the property names so they work as Realm field names; renaming a
     * property means changing its constant too.
     */
    companion object {
        const val LEVEL = "level"
        const val DATE = "date"
        const val RECORD_ID = "recordId"
        const val REGION_ID = "regionId"
        const val TIMESTAMP = "cacheTimeStamp"
    }
}
