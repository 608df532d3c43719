package ru.fenroria.news.lib.news.data.storage.entities

import io.realm.RealmObject

/**
 * The exchange rates of the digest header: dollar and euro with their change.
 */
open class CurrencyStoredObject(
        var dollarValue: Double = 0.0,
        var dollarDelta: Double = 0.0,
        var euroValue: Double = 0.0,
        var euroDelta: Double = 0.0
) : RealmObject()
