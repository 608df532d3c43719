package unnamed

import android.text.format.DateUtils
import ru.fenroria.news.lib.core.exception.CityNotFoundException
import ru.fenroria.news.lib.core.exception.DataNotFoundException
import ru.fenroria.news.lib.core.exception.NoInternetConnectionException

class WeatherRepository(private val weatherStorage: WeatherStorage, private val weatherProvider: WeatherProvider,
                        private val networkManager: NetworkManager, private val preferencesFacade: PreferencesFacade):  WeatherSource{

    // Set when the stored weather is missing or outdated, so that it is loaded from the provider
    @Volatile private var dataMissing: Boolean = false

    override fun getStoredCity(): City = weatherStorage.getStoredCity()

    override fun getChosenCityAlias(): l36<String> = l36.F{weatherStorage.getChosenCity()}

    override fun saveCities(cities: Collection<City>): l36<Boolean> = l36.F { weatherStorage.saveCitiesOrUpdate(cities) }

    override fun getWeather(region: Int, isForcedUpdate: Boolean): l36<WeatherModel> {
        return l36.L(region)
                .M { weatherStorage.getWeatherCities(it) }
                .v { loadCitiesIfNeeded(it, region) }
                .v {
                    // An empty list here means neither the storage nor the provider had cities for
                    // the region.
                    if (it.isEmpty()) throw CityNotFoundException()
                    else l36.f(fromModel(it,isForcedUpdate), fromProvider(it,region))
                }
    }

    override fun getWeather(aliasesList: List<String>, isForcedUpdate: Boolean): hi7<WeatherModel> =
            hi7.t(aliasesList)
                    .n {
                        val cities = weatherStorage.getCitiesByAliases(it)
                        // Region 0 keeps the provider path from refetching the city list for these
                        // aliases.
                        l36.f(fromModel(cities, isForcedUpdate), fromProvider(cities,0))
                                .u()
                    }

    override fun getChosenCity(): hi7<City> {
        return loadCitiesIfNeeded(region = mapRegionId(preferencesFacade.getCurrentRegionId()))
                .M {
                    val city = weatherStorage.getCityByAlias(weatherStorage.getChosenCity())
                    // With no chosen alias stored, the first loaded city stands in for the chosen
                    // one.
                    if (city.alias.isEmpty() && it.isNotEmpty()) {
                        return@M it[0]
                    } else {
                        return@M city
                    }
                }
                .u()
    }

    override fun deleteCity(city: City): l36<Boolean> = l36.F { weatherStorage.deleteCity(city) }

    override fun setChosenCity(parameter: City): l36<Boolean> = l36.F{weatherStorage.setChosenCity(parameter.alias)}

    override fun searchCities(query: String): l36<CityWeatherResult> {
        return l36.L(networkManager.isOnline())
                .v {
                    // Offline, the provider is never called.
                    if (it) {
                        return@v weatherProvider.searchCities(query)
                    } else {
                        throw NoInternetConnectionException()
                    }
                }
                .M(CityResultMapper)
    }

    override fun saveCity(city: City) {
        weatherStorage.saveCity(city)
    }

    override fun addCities(cities: Collection<City>): l36<Boolean> = l36.F { weatherStorage.saveCitiesOrUpdate(cities) }

    private  fun fromModel(cities: List<City>, isForcedUpdate: Boolean): l36<WeatherModel>
            = l36
            .L(cities)
            .t(NonEmptyListPredicate)
            .v(FetchCityList(isForcedUpdate, this@WeatherRepository))
            .o {
                if (it.isEmpty()) {
                    dataMissing = true
                    throw DataNotFoundException("")
                }
                // A single outdated city is enough to mark the whole set as missing.
                it.filter {
                    it.isOutdated
                }.forEach {
                    dataMissing = true
                    return@forEach
                }
            }
            .M { WeatherModel(it, dataMissing) }
            .Q(l36.q())

    private fun fromProvider(cities: List<City>, region: Int): l36<WeatherModel>
            = l36
            .L(networkManager.isOnline())
            .t { dataMissing }
            .v {
                // The flag is cleared before the online check, so an offline attempt clears it
                // too.
                dataMissing = false
                return@v if (it) l36.L(cities) else l36.r(NoInternetConnectionException())
            }
            .v { loadCitiesIfNeeded(it,region) }
            .v(ProviderWeatherLoader(this@WeatherRepository))
            .M(WeatherModelMapper)

    private fun loadCitiesIfNeeded(list: List<City> = emptyList(), region: Int) : l36<List<City>>{
        // Reloads when nothing is stored or the first city's timestamp is at least
        // DateUtils.DAY_IN_MILLIS (86,400,000 ms) old; a city saved 25 hours ago triggers a
        // reload. Only the first city is checked.
        if (list.isEmpty() || System.currentTimeMillis() - list[0].timestamp >= DateUtils.DAY_IN_MILLIS) {
            // Region 0 never reaches the provider, so alias-based lookups, which pass 0, keep
            // whatever the storage holds.
            if (networkManager.isOnline() && region != 0) {
                return weatherProvider
                        .getCities(region)
                        .o { weatherStorage.saveCitiesOrUpdate(it) }
                        .e (CacheRefresher(list))
            }
        }
        // Offline or with region 0 the given list is returned as is, even when it is empty or
        // stale.
        return l36.L(list)
    }

    private fun mergeCityData(cities: List<City>, current: List<CurrentWeather>,
                              forecast: List<AstroDayInfo>): List<CityItem> {
        // The linked map keeps the order of cities. A duplicate alias replaces the earlier builder
        // but keeps its position. Weather for aliases not in cities is dropped.
        val builders = linkedMapOf<String, CityItem.Builder>()
        cities.forEach {
            builders[it.alias] = CityItem.Builder().apply { setCity(it) }
        }
        current.forEach {
            builders[it.alias]?.setCurrentWeather(it)
        }

        forecast.forEach {
            builders[it.alias]?.setForecast(it)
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
        private object NonEmptyListPredicate: (List<City>) -> Boolean {
            override fun invoke(values: List<City>) = values.isNotEmpty()
        }

        private class FetchCityList(private val isForcedUpdate: Boolean, private val owner: WeatherRepository):
                (List<City>) -> t46<List<CityItem>>
        {
            override fun invoke(list: List<City>): t46<List<CityItem>>
                    = if (isForcedUpdate) {owner.dataMissing = true; throw Exception(); }
                        else {
                            l36
                                    .G(list)
                                    .M { it.alias }
                                    .b0()
                                    .E()
                                    .M {
                                        val cities = owner.weatherStorage.getCurrentWeather(it)
                                        val weather = owner.weatherStorage.getForecast(it)
                                        // Missing current weather counts as missing data, but an
                                        // empty forecast does not.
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
                // An empty search result is reported as a missing city rather than an empty
                // result.
                return if (weatherCityData.isEmpty()) {
                    throw CityNotFoundException()
                } else {
                    CityWeatherResult(weatherCityData)
                }
            }
        }

        private class CacheRefresher (private val list: List<City>): (l36<List<City>>) -> l36<List<City>>{
            override fun invoke(observable: l36<List<City>>): l36<List<City>> {
                // With no stored cities there is nothing to fall back to, so the failure is passed
                // on.
                if (list.isNotEmpty()) {
                    // Falls back to the stored cities when loading fails
                    return observable.Q(l36.L(list))
                }
                return observable
            }
        }

        private object WeatherModelMapper: (List<CityItem>) -> WeatherModel{
            override fun invoke(list: List<CityItem>) = WeatherModel(list)
        }

        private class ProviderWeatherLoader(private val owner: WeatherRepository):
                (List<City>) -> t46<List<CityItem>> {
            override fun invoke(list: List<City>): t46<List<CityItem>> {
                return l36
                        .G(list)
                        .M { it.alias }
                        .b0()
                        .E()
                        .v { aliases ->
                            owner.weatherProvider.getCurrentWeather(aliases)
                                    .h0(owner.weatherProvider.getForecast(aliases)) { currentWeather, forecast ->
                                        WeatherDataContainer(aliases, currentWeather, forecast)
                                    }
                        }
                        .t { it.aliases != null && it.currentWeather != null && it.forecast != null }
                        .o {
                            // Storage is written before merging, so the next stored read sees the
                            // fresh data.
                            owner.weatherStorage.saveCurrentWeather(it.currentWeather!!)
                            owner.weatherStorage.saveForecast(it.aliases!!,it.forecast!!)
                        }
                        .M {
                            owner.mergeCityData(list,it.currentWeather!!,it.forecast!!)
                        }
            }
        }

    }
}
