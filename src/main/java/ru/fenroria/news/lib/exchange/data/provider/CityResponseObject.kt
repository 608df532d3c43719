/*
 * One city entry with its name, code and an optional default flag.
 */
package ru.fenroria.news.lib.exchange.data.provider

import unnamed.SerializedName

data class CityResponseObject(
        @SerializedName("City")
        val city: String,
        @SerializedName("Code")
        val code: String,
        @SerializedName("Default")
        val default: Boolean?)
