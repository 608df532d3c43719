/*
 * Realm-persisted record of a city, keyed by a unique integer id, with defaults so Realm can
 * create it empty.
 */
package ru.fenroria.news.lib.weather.data.storage.entities

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class WeatherCityStoredObject : RealmObject() {

    /**
     * unique int id
     */
    @PrimaryKey
    var id: Int = 0

    var title: String = ""
    var alias: String = ""
    var region: Int = 0
    var timeLog: Long = 0
    var order: Int = 0
    var isAddedByUser: Boolean = false
}
