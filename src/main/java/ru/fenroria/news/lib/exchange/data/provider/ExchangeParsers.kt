package ru.fenroria.news.lib.exchange.data.provider

import ru.fenroria.news.lib.exchange.domain.entity.Branch
import ru.fenroria.news.lib.exchange.domain.entity.Offer
import unnamed.City
import unnamed.CityList
import unnamed.Currency
import unnamed.CurrencyList
import unnamed.OfferList

/**
 * The region's default city comes first (order 0), the others keep the server's order.
 */
fun parseCitiesResponse(response: CitiesResponse, region: Int): CityList {
    val cities = response.cities.orEmpty()
        .sortedByDescending { it.default == true }
        .mapIndexed { index, it -> City(region = region, title = it.city, alias = it.code, order = index, timeLog = response.actualDate) }
    return CityList(response.actualDate, cities)
}

/**
 * Currencies, then metals; entries without a code are dropped. The older of the two dates counts.
 */
fun parseExchangeResponse(currencies: ExchangeResponse, metalls: ExchangeResponse): CurrencyList =
    CurrencyList(
        minOf(currencies.actualDate, metalls.actualDate),
        (currencies.exchange.orEmpty() + metalls.exchange.orEmpty())
            .filter { !it.valuta.isNullOrEmpty() }
            .map { Currency(it.valuta!!, it.buy, it.sell) }
    )

/**
 * One offer per branch and currency that has both prices.
 */
fun parseOffersResponse(response: OffersResponse): OfferList =
    OfferList(response.actualDate, response.offers.orEmpty().flatMap { offer ->
        val branch = Branch(offer.bank, offer.street.orEmpty(), offer.house.orEmpty(), offer.workingHours.orEmpty(),
            offer.phones.orEmpty(), offer.location.orEmpty())
        offer.rates.orEmpty()
            .filter { it.valuta != null && it.buy != null && it.sell != null }
            .map { Offer(branch, it.valuta!!, it.buy!!, it.sell!!) }
    })
