package ru.fenroria.news.lib.news.data.response

/**
 * The weather of the digest header; a missing wind speed is stored as 0.
 */
data class WeatherSectionDataObject(
    val city: String? = null,
    val icon: String? = null,
    val temperature: Int = 0,
    val wind: WeatherSectionWindObject? = null
)

data class WeatherSectionWindObject(
    val speed: Int? = null
)
