package ru.fenroria.news.lib.weather.data.response

/**
 * The wind now: speed in m/s and direction.
 */
class WindResponseObject {
    var speed: Float = 0f
    var direction: DirectionResponseObject? = null
}
