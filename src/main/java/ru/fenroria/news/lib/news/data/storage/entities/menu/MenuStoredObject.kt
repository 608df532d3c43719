package ru.fenroria.news.lib.news.data.storage.entities.menu

import io.realm.RealmList
import io.realm.RealmObject

/**
 * The menu: rubrics, themes and the hot news banner, stamped with the time it was received.
 */
open class MenuStoredObject(
        var rubrics: RealmList<RubricStoredObject> = RealmList(),
        var themes: RealmList<ThemeStoredObject> = RealmList(),
        var hotNew: HotNewStoreObject? = null,
        var timeStamp: Long = 0
) : RealmObject()
