package ru.fenroria.news.lib.weather.data.response

/**
 * The amount of precipitation in mm ([value]) and its description ([title]).
 */
class PrecipitationResponseObject {
    var value: Float = 0f
    var title: String = ""
}
