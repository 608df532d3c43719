package ru.fenroria.news.lib.weather.data.storage.entities

import io.realm.RealmList
import io.realm.RealmObject
import unnamed.CascadeDeletable

/**
 * The weather now in the city with alias [city]; queried by "city".
 */
open class CurrentWeatherStoredObject(
    var city: String = "",
    var temperature: Int = 0,
    var feelTemperature: Int = 0,
    var cloud: String = "",
    var windSpeed: Int = 0,
    var humidity: Int = 0,
    var windDir: String = "",
    var pressure: Int = 0,
    var precipitation: Float = 0f,
    var precipValue: String = "",
    var uvIndex: Int = 0,
    var lengthDayHuman: String = "",
    var sunrise: String = "",
    var sunset: String = "",
    var solarRadiation: Float = 0f,
    var radiation: Float = 0f,
    var magneticStatus: String = "",
    var moonPhase: String = "",
    var moonIlluminated: Int = 0,
    var temperatureTrend: Int = 0,
    var iconKey: String = "",
    var timeLog: Long = 0,
    var water: RealmList<WaterStoredObject> = RealmList()
) : RealmObject(), CascadeDeletable {

    /**
     * The water entries go first, because a deleted object's list can no longer be read.
     */
    override fun cascadeDelete() {
        water.deleteAllFromRealm()
        deleteFromRealm()
    }
}
