package ru.fenroria.news.lib.weather.data.response

/**
 * The wind over a part of a day: speed in m/s and direction.
 */
class WindForecastResponseObject {
    var speed: MinMaxAvgResponseObject? = null
    var direction: DirectionResponseObject? = null
}
