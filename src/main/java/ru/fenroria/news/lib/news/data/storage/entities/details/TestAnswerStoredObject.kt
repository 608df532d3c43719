/*
 * Realm-persisted answer record with a numeric id, nullable text fields and a correctness flag,
 * all defaulted.
 */
package ru.fenroria.news.lib.news.data.storage.entities.details

import io.realm.RealmObject

open class TestAnswerStoredObject(
        var answerId: Int = 0,
        var content: String? = null,
        var isCorrect: Boolean = false,
        var answer: String? = null,
        var answerStatus: String? = null
) : RealmObject()
