/*
 * Declares lookups of cities by region, currencies by date, and offers by city code and date, each
 * returned as a Single.
 */
package ru.fenroria.news.lib.exchange.data.provider

import unnamed.CityList
import unnamed.CurrencyList
import unnamed.OfferList
import unnamed.Single

interface ExchangeProvider {

    fun getCities(region: Int): Single<CityList>

    fun getCurrencies(date: Long): Single<CurrencyList>

    fun getOffers(cityCode: String, date: Long): Single<OfferList>

}
