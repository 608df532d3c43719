/*
 * Maps a currency or metals reply to its actual date and an optional list of rate entries.
 */
package ru.fenroria.news.lib.exchange.data.provider

import unnamed.SerializedName

data class ExchangeResponse(
        @SerializedName("ActualDate")
        val actualDate: Long,
        @SerializedName("Exchange")
        val exchange: List<CurrencyResponseObject>?)
