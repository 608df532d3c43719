/*
 * Gson model of an ecological situation, given as a status string and a text.
 */
package ru.fenroria.news.lib.weather.data.response

class EcologicalSituationResponseObject {

    var status: String = ""

    var text: String = ""

}
