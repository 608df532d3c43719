package ru.fenroria.news.lib.exchange.domain.entity

import java.io.Serializable

/**
 * A branch's rates for one currency. highlightBuy/highlightSell mark the best price of the shown list.
 */
data class Offer(
        val branch: Branch,
        val currency: String,
        val buyPrice: Double,
        val sellPrice: Double,
        val highlightBuy: Boolean = false,
        val highlightSell: Boolean = false
) : Serializable

/**
 * location is "latitude,longitude", empty when the bank gave none.
 */
data class Branch(
        val name: String,
        val street: String,
        val house: String,
        val workingHours: String,
        val phones: List<String>,
        val location: String
) : Serializable
