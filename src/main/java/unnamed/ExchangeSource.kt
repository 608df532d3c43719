package unnamed

/**
 * The exchange data, from the cache while it is fresh, else from the server.
 */
interface ExchangeSource {

    fun getCurrencies(forceRefresh: Boolean): Single<CurrenciesContainer>

    fun getOffers(cityCode: String, forceRefresh: Boolean): Single<OffersContainer>

    fun getCities(time: Int): Single<List<City>>
}

typealias ExchangeRepo = ExchangeSource
