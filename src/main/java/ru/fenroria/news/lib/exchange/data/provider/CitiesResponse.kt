/*
 * Maps a cities reply to its actual date and an optional list of city entries.
 */
package ru.fenroria.news.lib.exchange.data.provider

import unnamed.SerializedName

data class CitiesResponse(
        @SerializedName("ActualDate")
        val actualDate: Long,
        @SerializedName("Cities")
        val cities: List<CityResponseObject>?)
