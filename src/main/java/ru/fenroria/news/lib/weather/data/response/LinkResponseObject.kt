package ru.fenroria.news.lib.weather.data.response

/**
 * Links of a weather entry: [city] is the alias of the city it belongs to, by which the app keys the weather.
 */
class LinkResponseObject {
    var city: String = ""
}
