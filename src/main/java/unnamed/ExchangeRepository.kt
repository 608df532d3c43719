/*
 * Serves exchange offers, currencies and cities from ExchangeStorage, going to ExchangeProvider
 * only when the network is up and the stored data is empty or expired, or when a refresh of offers
 * or currencies is forced. Each remote result is written back to storage before it reaches the
 * subscriber, so the next read finds it there. Stored data is returned even when expired if the
 * device is offline; only an empty store with no network becomes NoInternetConnectionException.
 * Provider errors pass straight through with no fallback to the stored copy.
 */
package unnamed

import ru.fenroria.news.lib.core.exception.NoInternetConnectionException
import ru.fenroria.news.lib.exchange.data.provider.ExchangeProvider

class ExchangeRepository(
        private val networkManager: NetworkManager,
        private val exchangeStorage: ExchangeStorage,
        private val exchangeProvider: ExchangeProvider
) : ExchangeSource {

    // Cached data is reloaded only when it is empty or expired and the network is available
    private fun loadOffers(cityCode: String): Single<OffersContainer> {
        return Single.fromCallable { fetchOffers(cityCode) }
                .flatMap {
                    // Example: expired but non-empty offers while offline skip both branches and
                    // are returned as they are.
                    if ((it.offers.isEmpty() || it.isExpired) && networkManager.isOnline()) {
                        fetchRemoteOffers(cityCode)
                    } else if (it.offers.isEmpty() && !networkManager.isOnline()) {
                        Single.error(NoInternetConnectionException())
                    } else Single.just(it)
                }
    }

    private fun fetchOffers(cityCode: String): OffersContainer {
        return exchangeStorage.getOffers(cityCode)
    }

    /**
     * The request carries the current time in milliseconds, and the result is saved under cityCode
     * only on success, so a failed call leaves storage as it was.
     */
    private fun fetchRemoteOffers(cityCode: String): Single<OffersContainer> {
        return exchangeProvider
                .getOffers(cityCode, System.currentTimeMillis())
                .doOnSuccess {
                    exchangeStorage.saveOffers(it, cityCode)
                }
    }

    private fun getCachedCurrencies(): Single<CurrenciesContainer> {
        return Single.fromCallable { exchangeStorage.currencies }
                .flatMap {
                    if ((it.currencies.isEmpty() || it.isExpired) && networkManager.isOnline())
                        getRemoteCurrencies()
                    else if (it.currencies.isEmpty() && !networkManager.isOnline())
                        Single.error(NoInternetConnectionException())
                    else Single.just(it)
                }
    }

    private fun getRemoteCurrencies(): Single<CurrenciesContainer> {
        return exchangeProvider
                .getCurrencies(System.currentTimeMillis())
                .doOnSuccess { exchangeStorage.saveCurrencies(it) }
    }

    override fun getCurrencies(forceRefresh: Boolean): Single<CurrenciesContainer> {
        // isOnline is read when getCurrencies is called, not at subscription, because Single.just
        // takes an already computed value; a forced refresh while offline falls back to the cached
        // path.
        return Single.just(networkManager.isOnline())
                .flatMap { isNetworkOnline ->
                    if (isNetworkOnline && forceRefresh) {
                        getRemoteCurrencies()
                    } else getCachedCurrencies()
                }
    }

    override fun getOffers(cityCode: String, forceRefresh: Boolean): Single<OffersContainer> {
        return Single.just(networkManager.isOnline())
                .flatMap { isNetworkOnline ->
                    if (isNetworkOnline && forceRefresh) {
                        fetchRemoteOffers(cityCode)
                    } else {
                        loadOffers(cityCode)
                    }
                }
    }

    override fun getCities(time: Int): Single<List<City>> {
        return Single.fromCallable { exchangeStorage.getCities(time) }
                .flatMap {
                    if ((it.cities.isEmpty() || it.isExpired) && networkManager.isOnline())
                        exchangeProvider
                                .getCities(time)
                                .map { container -> container.cities }
                                .doOnSuccess(exchangeStorage::saveCities)
                    else if (it.cities.isEmpty() && !networkManager.isOnline())
                        Single.error(NoInternetConnectionException())
                    else Single.just(it.cities)
                }
    }
}
