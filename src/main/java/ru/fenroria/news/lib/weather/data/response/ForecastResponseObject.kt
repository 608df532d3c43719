/*
 * Gson model of one forecast day: a date, astronomy, links and its list of hourly slots.
 */
package ru.fenroria.news.lib.weather.data.response

class ForecastResponseObject {
    var astronomy: AstronomyResponseObject? = null

    var hours: List<ForecastDayTimeResponseObject>? = null

    var links: LinkResponseObject? = null

    var date: String = ""
}
