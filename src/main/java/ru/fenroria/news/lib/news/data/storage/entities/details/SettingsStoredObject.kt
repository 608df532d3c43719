package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

/**
 * The settings of an images poll; ratioX:ratioY is the shape of its images.
 */
open class SettingsStoredObject(
        var id: Int = 0,
        var dateEnd: String? = null,
        var hideResults: Boolean = false,
        var isActive: Boolean = false,
        var isNumber: Boolean = false,
        var multipleChoice: Boolean = false,
        var onlyAuthorized: Boolean = false,
        var showResultsBlock: Boolean = false,
        var ratioX: Int = 0,
        var ratioY: Int = 0
) : RealmObject()
