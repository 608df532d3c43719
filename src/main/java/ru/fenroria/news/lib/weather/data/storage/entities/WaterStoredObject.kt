/*
 * One body of water under a stored current weather, kept in CurrentWeatherStoredObject.water and
 * deleted by its cascadeDelete.
 */
package ru.fenroria.news.lib.weather.data.storage.entities

import io.realm.RealmObject

open class WaterStoredObject(
    var title: String = "",
    var temperature: Int = 0,
    var level: Int = 0,
    var waveHeightMax: Double = 0.0,
    var waveHeightMin: Double = 0.0
) : RealmObject()
