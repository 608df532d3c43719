/*
 * Gson model of the forecast reply; the "forecasts" key fills forecastList, which stays empty when
 * that key is absent.
 */
package ru.fenroria.news.lib.weather.data.response

import com.google.gson.annotations.SerializedName

class ForecastResponse {

    @SerializedName("metadata")
    var metaData: MetaDataResponseObject? = null

    @SerializedName("forecasts")
    var forecastList: List<ForecastResponseObject> = ArrayList()

}
