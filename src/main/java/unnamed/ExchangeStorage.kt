package unnamed

/**
 * The cached rates, offers and cities; an empty cache gives empty lists dated 0 (so expired).
 */
interface ExchangeStorage {

    val currencies: CurrencyList

    fun saveCurrencies(currencies: CurrencyList)

    fun getOffers(code: String): OfferList

    fun saveOffers(offers: OfferList, code: String)

    fun getCities(region: Int): CityList

    fun saveCities(cities: List<City>)
}
