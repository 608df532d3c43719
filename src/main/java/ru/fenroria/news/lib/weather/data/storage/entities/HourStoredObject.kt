/*
 * One hour of a stored day's forecast, kept in ForecastStoredObject's hours list and deleted by
 * that object's cascadeDelete.
 */
package ru.fenroria.news.lib.weather.data.storage.entities

import io.realm.RealmObject

open class HourStoredObject(
    var hour: Int = 0,
    var temperature: Int = 0,
    var pressure: Int = 0,
    var humidity: Int = 0,
    var windSpeed: Int = 0,
    var windDir: String = "",
    var precipitation: Float = 0f,
    var icon: String = ""
) : RealmObject()
