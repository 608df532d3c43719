/*
 * Gson model of cloud cover, given as a value string and a title.
 */
package ru.fenroria.news.lib.weather.data.response

class CloudResponseObject {

    var value: String = ""

    var title: String = ""

}
