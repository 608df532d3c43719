package ru.fenroria.news.lib.weather.data.response

/**
 * A value over a part of a day; the app shows its average.
 */
class MinMaxAvgResponseObject {
    var avg: Float = 0f
}
