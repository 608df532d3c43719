/*
 * Gson model of a direction: a value plus a title, a short title and a one-letter title read from
 * snake_case keys.
 */
package ru.fenroria.news.lib.weather.data.response

import com.google.gson.annotations.SerializedName

class DirectionResponseObject {

    var value: String = ""

    @SerializedName("title_letter")
    var titleLetter: String = ""
    @SerializedName("title_short")
    var titleShort: String = ""
    var title: String = ""

}
