/*
 * Gson model of a cities reply: metadata plus a city list that stays empty when its key is absent.
 */
package ru.fenroria.news.lib.weather.data.response

import com.google.gson.annotations.SerializedName

class CitiesResponse {

    @SerializedName("metadata")
    var metaData: MetaDataResponseObject? = null

    var cities: List<CityResponseObject> = ArrayList()

}
