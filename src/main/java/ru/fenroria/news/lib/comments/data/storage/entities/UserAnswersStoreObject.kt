/*
 * Stores in Realm a nullable integer id with a json string; cascade deletion removes only this
 * row.
 */
package ru.fenroria.news.lib.comments.data.storage.entities

import io.realm.RealmObject

import unnamed.CascadeDeletable

open class UserAnswersStoreObject( var id: Int? = null,
                                   var json: String? = null) : RealmObject(), CascadeDeletable {

    override fun cascadeDelete() {
        deleteFromRealm()
    }
}
