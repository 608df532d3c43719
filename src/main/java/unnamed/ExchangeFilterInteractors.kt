package unnamed

/**
 * What the exchange filter chooses from: every currency and metal of the day and the exchange cities of the region.
 */
class GetFilterContainerInteractor(
    private val jobScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val repository: ExchangeRepo,
    private val configurationStorage: ConfigurationStorage
) {
    fun getFilterContainer(): Single<FilterContainer> =
        repository.getCurrencies(false)
            .zipWith(repository.getCities(configurationStorage.regionId)) { currencies, cities ->
                FilterContainer(currencies.currencies, cities)
            }
            .subscribeOn(jobScheduler)
            .observeOn(uiScheduler)
}

/**
 * The offers that the filter as it stands gives.
 */
class GetOffersInteractor(private val exchangeInteractor: ExchangeInteractor) {
    fun getOffers(): Single<OfferItems> =
        exchangeInteractor.getOffers(exchangeInteractor.tradeType, inverse = false, tablet = false)
}
