package unnamed

import ru.fenroria.news.lib.exchange.domain.entity.Offer

/**
 * Rates of a day are kept for an hour before they are asked for again.
 */
const val EXCHANGE_LIFETIME_MS = 60 * 60 * 1000L

private fun isOutdated(actualDate: Long) = System.currentTimeMillis() - actualDate > EXCHANGE_LIFETIME_MS

/**
 * A currency or metal with its rates (null where the server gave none).
 */
data class Currency(val code: String, val buy: Double?, val sell: Double?)

data class CurrencyList(val actualDate: Long, val currencies: List<Currency>) {
    val isExpired: Boolean get() = isOutdated(actualDate)
}

/**
 * The offers of one city, one per branch and currency.
 */
data class OfferList(val actualDate: Long, val offers: List<Offer>) {
    val isExpired: Boolean get() = isOutdated(actualDate)
}

/**
 * The exchange cities of a region (City.alias is the city's code), the region's default city first.
 */
data class CityList(val actualDate: Long, val cities: List<City>) {
    val isExpired: Boolean get() = isOutdated(actualDate)
}

/**
 * The price column the offers are sorted by.
 */
enum class TradeType { BUY, SELL }

typealias ExchangeColumn = TradeType
typealias CurrenciesContainer = CurrencyList
typealias OffersContainer = OfferList
