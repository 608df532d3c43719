package ru.fenroria.news.lib.weather.data.response

import com.google.gson.annotations.SerializedName

/**
 * A body of water near the city: water temperature, level and wave heights.
 */
class WaterResponseObject {
    var title: String = ""
    var temperature: Float = 0f
    var level: Int = 0
    @SerializedName("wave_height_max")
    var waveHeightMax: Double = 0.0
    @SerializedName("wave_height_min")
    var waveHeightMin: Double = 0.0
}
