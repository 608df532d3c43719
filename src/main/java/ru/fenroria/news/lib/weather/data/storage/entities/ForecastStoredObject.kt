package ru.fenroria.news.lib.weather.data.storage.entities

import io.realm.RealmList
import io.realm.RealmObject
import unnamed.CascadeDeletable

/**
 * One day's forecast for the city with alias [city]; queried by "city" and "date".
 */
open class ForecastStoredObject(
    var city: String = "",
    var date: Long = 0,
    var sunrise: String = "",
    var sunset: String = "",
    var moonPhase: String = "",
    var moonIlluminated: Int = 0,
    var timeLog: Long = 0,
    var hours: RealmList<HourStoredObject> = RealmList()
) : RealmObject(), CascadeDeletable {

    /**
     * The hours go first, because a deleted object's list can no longer be read.
     */
    override fun cascadeDelete() {
        hours.deleteAllFromRealm()
        deleteFromRealm()
    }
}
