package unnamed

import ru.fenroria.news.lib.exchange.domain.entity.Offer

/**
 * The rules of the exchange filter kept in the filter storage.
 */
interface ExchangeFilter {

    /**
     * The city whose offers are shown; empty until one is chosen.
     */
    val cityCode: String

    /**
     * The selected currencies, in the list's order.
     */
    fun filterCurrencies(currencies: List<Currency>): List<Currency>

    /**
     * The default currency's offers within the price range of the trade type's column (a range is set when its
     * upper end is above 0), best price of that column first, the best buy and the best sell price highlighted.
     */
    fun filterOffers(offers: List<Offer>, tradeType: TradeType): List<Offer>
}

class ExchangeFilterImpl(private val filterStorage: FilterStorage) : ExchangeFilter {

    override val cityCode: String get() = filterStorage.cityCode

    override fun filterCurrencies(currencies: List<Currency>): List<Currency> {
        val selected = filterStorage.selectedCurrencies
        return currencies.filter { it.code in selected }
    }

    override fun filterOffers(offers: List<Offer>, tradeType: TradeType): List<Offer> {
        val min = filterStorage.minPrice
        val max = filterStorage.maxPrice
        val price = { offer: Offer -> if (tradeType == TradeType.BUY) offer.buyPrice else offer.sellPrice }
        val shown = offers
            .filter { it.currency == filterStorage.defaultCurrency }
            .filter { max <= 0.0 || price(it) in min..max }
        val bestBuy = shown.maxOfOrNull { it.buyPrice }
        val bestSell = shown.minOfOrNull { it.sellPrice }
        return shown
            .sortedWith(if (tradeType == TradeType.BUY) compareByDescending(price) else compareBy(price))
            .map { it.copy(highlightBuy = it.buyPrice == bestBuy, highlightSell = it.sellPrice == bestSell) }
    }
}
