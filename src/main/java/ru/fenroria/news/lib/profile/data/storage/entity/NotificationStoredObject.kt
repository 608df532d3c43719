/*
 * Realm entity recording whether a notification id has been read.
 */
package ru.fenroria.news.lib.profile.data.storage.entity

import io.realm.RealmObject
import unnamed.CascadeDeletable

open class NotificationStoredObject(var id: Long? = null, var isRead: Boolean? = null) : RealmObject(),
    CascadeDeletable {

    companion object {
        /**
         * Field names for Realm queries; they must match the property names below.
         */
        const val NOTIFICATION_ID = "id"
        const val IS_READ = "isRead"
    }

    override fun cascadeDelete() {
        this.deleteFromRealm()
    }

}
