/*
 * One rate entry with optional buy and sell values and a valuta label.
 */
package ru.fenroria.news.lib.exchange.data.provider

import unnamed.SerializedName

data class CurrencyResponseObject(
        @SerializedName("Buy")
        val buy: Double?,
        @SerializedName("Sell")
        val sell: Double?,
        @SerializedName("Valuta")
        val valuta: String?)
