/*
 * Realm row pairing an integer id with an integer total.
 */
package ru.fenroria.news.lib.comments.data.storage.entities

import io.realm.RealmObject

open class CountAnswerStoredObject( var id: Int = 0,
                                    var total: Int = 0) : RealmObject()
