/*
 * Implements ExchangeProvider by calling ExchangeApiService and turning each reply into a domain
 * list with the parse functions. Long dates are first formatted with defaultPattern before they
 * are sent.
 */
package ru.fenroria.news.lib.exchange.data.provider

import unnamed.BiFunction
import unnamed.CityList
import unnamed.CurrencyList
import unnamed.ExchangeApiService
import unnamed.OfferList
import unnamed.Single
import unnamed.defaultPattern
import unnamed.formatDate

class ExchangeProviderImpl(
        private val exchangeApiService: ExchangeApiService
) : ExchangeProvider {

    override fun getCities(region: Int): Single<CityList> {
        return exchangeApiService.getCities(region)
                .map { parseCitiesResponse(it, region) }
    }

    override fun getCurrencies(date: Long): Single<CurrencyList> {
        // Because fromCallable runs on subscription, formatting is deferred and any exception it
        // throws goes to the Single's error path.
        return Single.fromCallable { formatDate(date, defaultPattern()) }
                .flatMap { translatedDate ->
                    exchangeApiService.getCurrencies(translatedDate)
                            .zipWith(exchangeApiService.getMetalls(translatedDate),
                                    BiFunction { currencies: ExchangeResponse, metalls: ExchangeResponse -> parseExchangeResponse(currencies, metalls) })
                }
    }

    override fun getOffers(cityCode: String, date: Long): Single<OfferList> {
        // Here the date is formatted as soon as getOffers is called, not on subscription.
        return exchangeApiService.getOffers(cityCode, formatDate(date, defaultPattern()))
                .map { parseOffersResponse(it) }
    }

}
