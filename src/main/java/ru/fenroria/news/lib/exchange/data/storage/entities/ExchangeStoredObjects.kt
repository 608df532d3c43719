package ru.fenroria.news.lib.exchange.data.storage.entities

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A currency or metal with its rates; NaN stands for a rate the server did not give.
 */
open class CurrencyStoredObject : RealmObject() {
    @PrimaryKey
    var code: String = ""
    var buy: Double = Double.NaN
    var sell: Double = Double.NaN
    var order: Int = 0
    var actualDate: Long = 0
}

/**
 * A branch's rates of one currency in a city; phones are kept one per line.
 */
open class OfferStoredObject : RealmObject() {
    @PrimaryKey
    var id: String = ""
    var cityCode: String = ""
    var order: Int = 0
    var name: String = ""
    var street: String = ""
    var house: String = ""
    var workingHours: String = ""
    var phones: String = ""
    var location: String = ""
    var currency: String = ""
    var buyPrice: Double = 0.0
    var sellPrice: Double = 0.0
    var actualDate: Long = 0
}

open class ExchangeCityStoredObject : RealmObject() {
    @PrimaryKey
    var code: String = ""
    var title: String = ""
    var region: Int = 0
    var order: Int = 0
    var timeLog: Long = 0
}
