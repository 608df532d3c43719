/*
 * Gson model of a reading with a numeric value, a trend code and hint text.
 */
package ru.fenroria.news.lib.weather.data.response

class BaseResponseObject {

    var value: Float = 0f

    var trend: Int = 0

    var hint: String = ""

}
