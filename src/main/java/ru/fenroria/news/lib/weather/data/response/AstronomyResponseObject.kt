/*
 * Gson model of the astronomy block (sun times, day length text, moon phase and illumination);
 * absent keys keep the empty or zero defaults.
 */
package ru.fenroria.news.lib.weather.data.response

import com.google.gson.annotations.SerializedName

class AstronomyResponseObject {
    var sunrise: String = ""

    var sunset: String = ""

    @SerializedName("length_day_human")
    var lengthDayHuman: String = ""

    @SerializedName("moon_phase")
    var moonPhase: String = ""

    @SerializedName("moon_illuminated")
    var moonIlluminated: Int = 0

}
