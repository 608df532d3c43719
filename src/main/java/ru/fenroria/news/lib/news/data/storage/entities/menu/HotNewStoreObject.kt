package ru.fenroria.news.lib.news.data.storage.entities.menu

import io.realm.RealmObject

/**
 * The hot news banner of the menu.
 */
open class HotNewStoreObject(
        var type: String = "",
        var text: String = "",
        var url: String = "",
        var absoluteUrl: String = ""
) : RealmObject()
