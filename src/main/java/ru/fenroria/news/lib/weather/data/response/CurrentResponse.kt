/*
 * Gson model of the current-weather reply; the "forecasts" key is read into currentList, which
 * stays empty when that key is absent.
 */
package ru.fenroria.news.lib.weather.data.response

import com.google.gson.annotations.SerializedName

class CurrentResponse {

    @SerializedName("metadata")
    var metaData: MetaDataResponseObject? = null

    @SerializedName("forecasts")
    var currentList: List<CurrentWeatherResponseObject> = ArrayList()

}
