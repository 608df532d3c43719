package ru.fenroria.news.lib.news.data.storage.entities

import io.realm.RealmObject

/**
 * The weather of the digest header; [wind] is the wind speed.
 */
open class WeatherStoredObject(
        var city: String? = null,
        var icon: String? = null,
        var temperature: Int = 0,
        var wind: Int = 0
) : RealmObject()
