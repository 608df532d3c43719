/*
 * Realm-persisted answer option with an integer id and a non-null text string.
 */
package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

open class YesNoTestAnswerStoredObject(
        var id: Int = 0,
        var text: String = ""
) : RealmObject()
