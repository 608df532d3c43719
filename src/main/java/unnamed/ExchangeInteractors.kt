package unnamed

import ru.fenroria.news.lib.core.exception.DataNotFoundException

/**
 * The currencies selected in the filter, with their rates; inverse asks the server again.
 */
class ExchangeListInteractor(
    private val jobScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val repository: ExchangeRepo,
    private val exchangeFilter: ExchangeFilter
) {
    fun getCurrencies(inverse: Boolean): Single<CurrencyList> =
        repository.getCurrencies(inverse)
            .map { it.copy(currencies = exchangeFilter.filterCurrencies(it.currencies)) }
            .subscribeOn(jobScheduler)
            .observeOn(uiScheduler)
}

/**
 * The offers list of the chosen city (the region's default city until one is chosen) as the filter shows them;
 * inverse asks the server again. It is also the filter storage it reads.
 */
class ExchangeInteractor(
    private val jobScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val repository: ExchangeRepo,
    private val preferencesFacade: PreferencesFacade,
    private val filterStorage: FilterStorage,
    private val filter: ExchangeFilter
) : FilterStorage by filterStorage {

    fun getOffers(tradeType: TradeType, inverse: Boolean, tablet: Boolean): Single<OfferItems> =
        cityCode()
            .flatMap { repository.getOffers(it, inverse) }
            .map { OfferItems(filter.filterOffers(it.offers, tradeType), it.isExpired) }
            .subscribeOn(jobScheduler)
            .observeOn(uiScheduler)

    private fun cityCode(): Single<String> =
        if (filter.cityCode.isNotEmpty()) Single.just(filter.cityCode)
        else repository.getCities(preferencesFacade.getCurrentRegionId()).map { it.firstOrNull()?.alias ?: throw DataNotFoundException("no exchange city in region") }
}

/**
 * The rows of the offers list and whether the data behind them is outdated.
 */
data class OfferItems(val items: List<Any>, val isExpired: Boolean)

/**
 * The default currency: the one whose offers are shown.
 */
class FilterInteractor(private val filterStorage: FilterStorage) {

    fun getDefaultCurrencyCode(): String = filterStorage.defaultCurrency

    fun setDefaultCurrency(currency: Currency) {
        filterStorage.defaultCurrency = currency.code
    }
}

/**
 * The exchange module's sync and update steps and filter stores as AppModule builds them; nothing in the app calls
 * them, so they keep only what they are built with.
 */
class ExchangeSyncInteractor(jobScheduler: Scheduler, uiScheduler: Scheduler, repository: ExchangeRepo,
                             exchangeFilter: ExchangeFilter, filterStorage: FilterStorage)

class ExchangeUpdateInteractor(jobScheduler: Scheduler, uiScheduler: Scheduler, repository: ExchangeRepo,
                               exchangeFilter: ExchangeFilter, filterStorage: FilterStorage,
                               preferencesFacade: PreferencesFacade)

class FilterDataSource(filterStorage: FilterStorage)

class FilterSettingsStore(filterStorage: FilterStorage)

typealias GetFilteredCurrenciesInteractor = ExchangeListInteractor
typealias GetOffersListInteractor = ExchangeInteractor
typealias GetDefaultCurrencyInteractor = FilterInteractor
typealias SetDefaultCurrencyInteractor = FilterInteractor
typealias GetDefaultCurrenciesInteractor = FilterInteractor
typealias SetDefaultCurrenciesInteractor = FilterInteractor
