/*
 * Realm-persisted object that carries only an integer id, zero by default.
 */
package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

open class WhitespaceStoredObject(
        var id: Int = 0
) : RealmObject()
