/*
 * Serves city lists and weather to the UI as RxJava streams. It reads cached data from
 * weatherStorage first and goes to weatherProvider only when the cache is missing, stale or a
 * forced update is asked for. A weather load concatenates fromModel, which emits stored weather
 * and sets the per-thread dataMissing flag when it finds gaps, with fromProvider, which runs only
 * while that flag is set, clears it, downloads and saves current weather and forecasts, and emits
 * fresh items. loadCitiesIfNeeded refreshes a region's city list at most once a day, and
 * mergeCityData joins cities to their weather by alias.
 */
package unnamed

import android.text.format.DateUtils
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import ru.fenroria.news.lib.core.exception.CityNotFoundException
import ru.fenroria.news.lib.core.exception.DataNotFoundException
import ru.fenroria.news.lib.core.exception.NoInternetConnectionException

class WeatherRepository(private val weatherStorage: WeatherStorage, private val weatherProvider: WeatherProvider,
                        private val networkManager: NetworkManager, private val preferencesFacade: PreferencesFacade):  WeatherSource{

    // Set when the stored weather is missing or outdated, so that it is loaded from the provider. Kept per thread:
    // each load runs on its own thread, and loads running at once (the city list and the pager, two widget pages)
    // no longer clear each other's flag before their provider step reads it.
    private val missing = ThreadLocal.withInitial { false }
    /**
     * Reads and writes go to the current thread's slot, so a value set in fromModel is seen by
     * fromProvider only when both run on the same thread.
     */
    private var dataMissing: Boolean
        get() = missing.get()
        set(value) = missing.set(value)

    override fun getStoredCity(): City? = weatherStorage.getCurrentCity()

    /**
     * fromCallable defers getName until subscription, so each subscriber reads the name stored at
     * that moment.
     */
    override fun getChosenCityAlias(): Observable<String> = Observable.fromCallable{weatherStorage.getName()}

    override fun saveCities(cities: Collection<City>): Observable<Boolean> = Observable.fromCallable { weatherStorage.addAllCities(cities) }

    /**
     * Emits up to two models: first the stored one, then a fresh one from the provider if stored
     * data was missing, outdated or a refresh was forced.
     */
    override fun getWeather(region: Int, isForcedUpdate: Boolean): Observable<WeatherModel> {
        return Observable.just(region)
                .map { weatherStorage.getCitiesByRegion(it) }
                .flatMap { loadCitiesIfNeeded(it, region) }
                .flatMap {
                    // An empty list means neither storage nor provider had cities for the region,
                    // so the stream fails. concat subscribes to fromProvider only after fromModel
                    // completes, so its filter reads the flag fromModel just set, while isOnline
                    // is read earlier, when the concat is built.
                    if (it.isEmpty()) throw CityNotFoundException()
                    else Observable.concat(fromModel(it,isForcedUpdate), fromProvider(it,region))
                }
    }

    override fun getWeather(aliasesList: List<String>, isForcedUpdate: Boolean): Single<WeatherModel> =
            Single.just(aliasesList)
                    .flatMap {
                        val cities = weatherStorage.findCitiesByAliasList(it)
                        // Region 0 keeps loadCitiesIfNeeded from refetching the city list.
                        // lastOrError keeps the provider result when there is one, otherwise the
                        // stored one; if both are empty the Single fails with
                        // NoSuchElementException.
                        Observable.concat(fromModel(cities, isForcedUpdate), fromProvider(cities,0))
                                .lastOrError()
                    }

    override fun getChosenCity(): Single<City> {
        // With no list passed, loadCitiesIfNeeded fetches the region's cities whenever online and
        // the mapped region is nonzero; otherwise it emits an empty list.
        return loadCitiesIfNeeded(region = mapRegionId(preferencesFacade.getCurrentRegionId()))
                .map {
                    // The saved name is looked up as an alias. When nothing matches, an empty
                    // City() stands in, and if the resulting alias is empty and cities were
                    // loaded, the first city is chosen. For example, no saved choice and cities
                    // [A, B] yields A.
                    val city = weatherStorage.findCityByAlias(weatherStorage.getName()) ?: City()
                    if (city.alias.isEmpty() && it.isNotEmpty()) {
                        return@map it[0]
                    } else {
                        return@map city
                    }
                }
                .firstOrError()
    }

    override fun deleteCity(city: City): Observable<Boolean> = Observable.fromCallable { weatherStorage.containsCity(city) }

    override fun setChosenCity(parameter: City): Observable<Boolean> = Observable.fromCallable{weatherStorage.hasCityAlias(parameter.alias)}

    override fun searchCities(query: String): Observable<CityWeatherResult> {
        // isOnline is read once, when searchCities is called rather than at subscription. Offline
        // fails with NoInternetConnectionException, and an empty result fails with
        // CityNotFoundException through CityResultMapper.
        return Observable.just(networkManager.isOnline())
                .flatMap {
                    if (it) {
                        return@flatMap weatherProvider.searchCities(query)
                    } else {
                        throw NoInternetConnectionException()
                    }
                }
                .map(CityResultMapper)
    }

    override fun saveCity(city: City) {
        weatherStorage.saveCity(city)
    }

    // A city the user adds joins the list of the current region, which is the list shown, whatever region it lies in
    override fun addCities(cities: Collection<City>): Observable<Boolean> = Observable.fromCallable {
        weatherStorage.addAllCities(cities.map { it.copy(region = preferencesFacade.getCurrentRegionId()) }) }

    /**
     * Every error becomes an empty stream, so on a forced update or missing data nothing is
     * emitted here and only the flag tells fromProvider to load. An empty city list is filtered
     * out and leaves the flag unchanged.
     */
    private  fun fromModel(cities: List<City>, isForcedUpdate: Boolean): Observable<WeatherModel>
            = Observable
            .just(cities)
            .filter(NonEmptyListPredicate)
            .flatMap(FetchCityList(isForcedUpdate, this@WeatherRepository))
            .doOnNext {
                if (it.isEmpty()) {
                    dataMissing = true
                    throw DataNotFoundException("")
                }
                // The flag is set if any item is outdated and is never cleared here, so that value
                // is passed into WeatherModel beside the items.
                it.filter {
                    it.isOutdated
                }.forEach {
                    dataMissing = true
                    return@forEach
                }
            }
            .map { WeatherModel(it, dataMissing) }
            .onErrorResumeNext(Observable.empty())

    private fun fromProvider(cities: List<City>, region: Int): Observable<WeatherModel>
            = Observable
            .just(networkManager.isOnline())
            .filter { dataMissing }
            .flatMap {
                // Cleared before loading so the next load on this thread starts with the flag
                // unset.
                dataMissing = false
                return@flatMap if (it) Observable.just(cities) else Observable.error(NoInternetConnectionException())
            }
            .flatMap { loadCitiesIfNeeded(it,region) }
            .flatMap(ProviderWeatherLoader(this@WeatherRepository))
            .map(WeatherModelMapper)

    private fun loadCitiesIfNeeded(list: List<City> = emptyList(), region: Int) : Observable<List<City>>{
        // Only the first city's timeLog decides freshness. With DAY_IN_MILLIS of 86,400,000 ms, a
        // list logged 25 hours ago is refetched and one logged 23 hours ago is kept. Offline or
        // region 0 returns the list as is, even when stale or empty.
        if (list.isEmpty() || System.currentTimeMillis() - list[0].timeLog >= DateUtils.DAY_IN_MILLIS) {
            if (networkManager.isOnline() && region != 0) {
                // Fetched cities are stored before CacheRefresher is applied, which on failure
                // substitutes the old list when it has entries.
                return weatherProvider
                        .getCities(region)
                        .doOnNext { weatherStorage.addAllCities(it) }
                        .compose (CacheRefresher(list))
            }
        }
        return Observable.just(list)
    }

    private fun mergeCityData(cities: List<City>, current: List<CurrentWeather>,
                              forecast: List<AstroDayInfo>): List<CityItem> {
        // A linked map keyed by alias keeps the order of cities. A repeated alias replaces the
        // earlier builder but keeps its position. Weather entries matching no alias are dropped,
        // and a city without weather still yields an item. For example, cities [A, B] with current
        // weather [B, C] give A without weather and B with it, and C is ignored.
        val builders = linkedMapOf<String, CityItem.Builder>()
        cities.forEach {
            builders[it.alias] = CityItem.Builder().apply { setCity(it) }
        }
        current.forEach {
            builders[it.city]?.setCurrentWeather(it)
        }

        forecast.forEach {
            builders[it.city]?.setForecast(it)
        }

        return builders.values
                .map { it.build() }
    }

    // Maps the region ids 478 and 1077 to 178 and 77
    private fun mapRegionId(currentRegionId: Int): Int
            = when(currentRegionId) {
        478 -> 178
        1077 -> 77
        else -> currentRegionId
    }

    companion object {
        /**
         * Used as a filter so fromModel emits nothing for an empty city list.
         */
        private object NonEmptyListPredicate: (List<City>) -> Boolean {
            override fun invoke(values: List<City>) = values.isNotEmpty()
        }

        private class FetchCityList(private val isForcedUpdate: Boolean, private val owner: WeatherRepository):
                (List<City>) -> ObservableSource<List<CityItem>>
        {
            override fun invoke(list: List<City>): ObservableSource<List<CityItem>>
                    = if (isForcedUpdate) {owner.dataMissing = true; throw Exception(); }
                        else {
                            Observable
                                    .fromIterable(list)
                                    .map { it.alias }
                                    .toList()
                                    .toObservable()
                                    .map {
                                        val cities = owner.weatherStorage.findCitiesByAliases(it)
                                        val weather = owner.weatherStorage.findWeatherByAliases(it)
                                        // An empty lookup result marks data as missing and throws,
                                        // and fromModel turns that error into an empty stream.
                                        if (cities.isEmpty()) {
                                            owner.dataMissing = true
                                            throw DataNotFoundException("")
                                        } else {
                                            owner.mergeCityData(list, cities,weather)
                                        }
                                    }
                        }
        }

        private object CityResultMapper: (List<City>) -> CityWeatherResult{
            override fun invoke(weatherCityData: List<City>): CityWeatherResult {
                return if (weatherCityData.isEmpty()) {
                    throw CityNotFoundException()
                } else {
                    CityWeatherResult(weatherCityData)
                }
            }
        }

        private class CacheRefresher (private val list: List<City>): ObservableTransformer<List<City>, List<City>>{
            override fun apply(observable: Observable<List<City>>): Observable<List<City>> {
                if (list.isNotEmpty()) {
                    // Falls back to the stored cities when loading fails
                    return observable.onErrorResumeNext(Observable.just(list))
                }
                // With an empty list there is nothing to fall back to, so errors pass through.
                return observable
            }
        }

        private object WeatherModelMapper: (List<CityItem>) -> WeatherModel{
            /**
             * Provider items are wrapped with the single-argument WeatherModel constructor.
             */
            override fun invoke(list: List<CityItem>) = WeatherModel(list)
        }

        private class ProviderWeatherLoader(private val owner: WeatherRepository):
                (List<City>) -> ObservableSource<List<CityItem>> {
            override fun invoke(list: List<City>): ObservableSource<List<CityItem>> {
                // All aliases are collected into one list so each provider call gets the whole
                // batch. zipWith pairs the nth current-weather emission with the nth forecast
                // emission.
                return Observable
                        .fromIterable(list)
                        .map { it.alias }
                        .toList()
                        .toObservable()
                        .flatMap { aliases ->
                            owner.weatherProvider.getCurrentWeather(aliases)
                                    .zipWith(owner.weatherProvider.getForecast(aliases)) { currentWeather, forecast ->
                                        WeatherDataContainer(aliases, currentWeather, forecast)
                                    }
                        }
                        .filter { it.aliases != null && it.currentWeather != null && it.forecast != null }
                        .doOnNext {
                            // The filter above drops containers with any null part, so the !! here
                            // only sees non-null values. Weather and forecast are stored before
                            // merged items are emitted.
                            owner.weatherStorage.saveAliases(it.currentWeather!!)
                            owner.weatherStorage.saveWeatherByAliases(it.aliases!!,it.forecast!!)
                        }
                        .map {
                            // Merged against the list passed in, so items follow that list's
                            // order.
                            owner.mergeCityData(list,it.currentWeather!!,it.forecast!!)
                        }
            }
        }

    }
}
