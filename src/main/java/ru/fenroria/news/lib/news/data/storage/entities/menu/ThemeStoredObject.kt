/*
 * A menu theme as Realm stores it, held in MenuStoredObject.themes.
 */
package ru.fenroria.news.lib.news.data.storage.entities.menu

import io.realm.RealmObject

open class ThemeStoredObject(
        var link: String? = null,
        var status: String? = null,
        var title: String? = null
) : RealmObject()
