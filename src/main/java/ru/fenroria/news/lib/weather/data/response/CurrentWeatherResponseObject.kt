/*
 * Gson model of one current-weather record: nested blocks for astronomy, cloud, ecology, links,
 * precipitation, water and wind, plus numeric readings and text fields. SerializedName maps the
 * snake_case keys, and the other properties use their own names as keys. Nested blocks start as
 * null and numbers as zero. The text fields are nullable but default to empty strings, so only an
 * explicit JSON null makes them null.
 */
package ru.fenroria.news.lib.weather.data.response

import com.google.gson.annotations.SerializedName

class CurrentWeatherResponseObject {

    var astronomy: AstronomyResponseObject? = null

    var cloud: CloudResponseObject? = null

    @SerializedName("ecological_situation")
    var ecologicalSituation: EcologicalSituationResponseObject? = null

    @SerializedName("feel_like_temperature")
    var feelLikeTemperature: Float = 0f

    var humidity: Float = 0f

    var links: LinkResponseObject? = null

    var precipitation: PrecipitationResponseObject? = null

    var pressure: Float = 0f

    var radiation: Float = 0f

    @SerializedName("solar_radiation")
    var solarRadiation: Float = 0f

    var temperature: Float = 0f

    @SerializedName("temperature_trend")
    var temperatureTrend: Float = 0f

    @SerializedName("uv_index")
    var uvIndex: Float = 0f

    var water: List<WaterResponseObject>? = null

    var wind: WindResponseObject? = null

    var date: String? = ""

    @SerializedName("update_date")
    var updateDate: String? = ""

    @SerializedName("magnetic_status")
    var magneticStatus: String? = ""

    var source: String? = ""

    var icon: String? = ""
    @SerializedName("icon_path")
    var iconPath: String? = ""

}
