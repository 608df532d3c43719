package ru.fenroria.news.lib.exchange.data.provider

import unnamed.SerializedName

/**
 * One entry of ExchangeResponse.exchange: a currency or a metal with its buy and sell rates; a missing rate
 * stays null.
 */
data class ExchangeResponseObject(
        @SerializedName("Buy")
        val buy: Double?,
        @SerializedName("Sell")
        val sell: Double?,
        @SerializedName("Valuta")
        val valuta: String?)
