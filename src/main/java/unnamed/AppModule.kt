/*
 * Wires the exchange feature by hand: each provide method takes its dependencies as parameters and
 * returns a concrete implementation behind an interface type. The caller chains the results:
 * ApiService feeds ExchangeProviderImpl, which together with ExchangeStorage and NetworkManager
 * builds the repository that the interactors take along with two schedulers. FilterStorage, built
 * on SharedPreferences, is taken by the filter, interactor and filter settings providers. No
 * provider caches anything, so call order matters only where one result is an argument to another.
 */
package unnamed

import android.content.SharedPreferences
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import ru.fenroria.news.lib.exchange.data.provider.ExchangeProvider
import ru.fenroria.news.lib.exchange.data.provider.ExchangeProviderImpl

/**
 * Every provider builds a new object on each call; objects are shared only when the caller passes
 * in the same instances, such as one FilterStorage.
 */
class AppModule {

    /**
     * Registers the call adapter and converter factories, the base URL from ApiService and the
     * given OkHttpClient, then has Retrofit generate an ApiService implementation from the
     * interface's annotations.
     */
    fun provideApiService(callAdapterFactory: CallAdapter.Factory, converterFactory: Converter.Factory, okHttpClient: OkHttpClient): ApiService {
        val retrofit = Retrofit.Builder()
            .addCallAdapterFactory(callAdapterFactory)
            .baseUrl(ApiService.baseUrl())
            .addConverterFactory(converterFactory)
            .client(okHttpClient)
            .build()
        return retrofit.create(ApiService::class.java)
    }

    fun provideExchangeFilter(filterStorage: FilterStorage): ExchangeFilter {
        return ExchangeFilterImpl(filterStorage)
    }

    fun provideExchangeInteractor(jobScheduler: Scheduler, uiScheduler: Scheduler,
                                  repository: ExchangeRepo, preferencesFacade: PreferencesFacade,
                                  filterStorage: FilterStorage, filter: ExchangeFilter): ExchangeInteractor {
        return ExchangeInteractor(jobScheduler, uiScheduler, repository, preferencesFacade, filterStorage, filter)
    }

    fun provideExchangeListInteractor(jobScheduler: Scheduler, uiScheduler: Scheduler,
                                      repository: ExchangeRepo, exchangeFilter: ExchangeFilter): ExchangeListInteractor {
        return ExchangeListInteractor(jobScheduler, uiScheduler, repository, exchangeFilter)
    }

    fun provideExchangeProvider(apiService: ApiService): ExchangeProvider {
        return ExchangeProviderImpl(apiService)
    }

    /**
     * Parameters arrive as storage, provider, network manager, but ExchangeRepository takes the
     * network manager first; keep that order when editing.
     */
    fun provideExchangeRepository(exchangeStorage: ExchangeStorage, exchangeProvider: ExchangeProvider,
                                  networkManager: NetworkManager): ExchangeRepo {
        return ExchangeRepository(networkManager, exchangeStorage, exchangeProvider)
    }

    fun provideExchangeStorage(realmWrapper: RealmProvider): ExchangeStorage {
        return ExchangeStorageImpl(realmWrapper)
    }

    fun provideExchangeSyncInteractor(jobScheduler: Scheduler, uiScheduler: Scheduler,
                                      repository: ExchangeRepo, exchangeFilter: ExchangeFilter,
                                      filterStorage: FilterStorage): ExchangeSyncInteractor {
        return ExchangeSyncInteractor(jobScheduler, uiScheduler, repository, exchangeFilter, filterStorage)
    }

    /**
     * Unlike the sync interactor, the update interactor also receives the PreferencesFacade, as
     * its last constructor argument.
     */
    fun provideExchangeUpdateInteractor(jobScheduler: Scheduler, uiScheduler: Scheduler,
                                        repository: ExchangeRepo, exchangeFilter: ExchangeFilter,
                                        filterStorage: FilterStorage,
                                        preferencesFacade: PreferencesFacade): ExchangeUpdateInteractor {
        return ExchangeUpdateInteractor(jobScheduler, uiScheduler, repository, exchangeFilter, filterStorage, preferencesFacade)
    }

    fun provideFilterDataSource(filterStorage: FilterStorage): FilterDataSource {
        return FilterDataSource(filterStorage)
    }

    fun provideFilterInteractor(filterStorage: FilterStorage): FilterInteractor {
        return FilterInteractor(filterStorage)
    }

    fun provideFilterSettings(filterStorage: FilterStorage): FilterSettings {
        return FilterSettings(filterStorage)
    }

    fun provideFilterSettingsStore(filterStorage: FilterStorage): FilterSettingsStore {
        return FilterSettingsStore(filterStorage)
    }

    fun provideFilterStorage(sharedPreferences: SharedPreferences): FilterStorage {
        return TradeFilterStorage(sharedPreferences)
    }

    fun provideRealmWrapper(): RealmProvider {
        return RealmWrapperImpl()
    }

    /**
     * Exposes a RealmProvider as a Cleanable; pass the instance given to provideExchangeStorage if
     * both must act on one Realm wrapper.
     */
    fun provideRealmWrapperAdapter(realmWrapper: RealmProvider): Cleanable {
        return RealmWrapperAdapter(realmWrapper)
    }

    /**
     * Returns the router held by the holder's Cicerone instead of constructing one.
     */
    fun provideRouter(ciceroneHolder: CiceroneHolder): Router {
        return ciceroneHolder.getCicerone().router
    }

}
