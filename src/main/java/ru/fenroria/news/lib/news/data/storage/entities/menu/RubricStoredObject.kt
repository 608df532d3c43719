/*
 * A menu rubric as Realm stores it; MenuStoredObject.rubrics holds the list.
 */
package ru.fenroria.news.lib.news.data.storage.entities.menu

import io.realm.RealmObject

open class RubricStoredObject(
        var id: Int = 0,
        var path: String? = null,
        var title: String? = null,
        var url: String? = null
) : RealmObject()
