/*
 * Gson model of one hourly slot in a forecast day: the hour number; humidity, pressure and
 * temperature as MinMaxAvgResponseObject blocks; cloud, precipitation and wind blocks; and an icon
 * name and path.
 */
package ru.fenroria.news.lib.weather.data.response

import com.google.gson.annotations.SerializedName

class ForecastDayTimeResponseObject {

    var cloud: CloudResponseObject? = null

    var hour: Int = 0

    var humidity: MinMaxAvgResponseObject? = null

    var precipitation: PrecipitationResponseObject? = null

    var pressure: MinMaxAvgResponseObject? = null

    var temperature: MinMaxAvgResponseObject? = null

    var wind: WindForecastResponseObject? = null

    var icon: String = ""
    @SerializedName("icon_path")
    var iconPath: String = ""

}
