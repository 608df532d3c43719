/*
 * Loads current weather, forecasts and city lists from the weather API service. Every method
 * fetches a response, flattens its inner list into single items, maps each item through
 * WeatherMappers, and collects them with toList. The returned Observable therefore emits one list
 * once the upstream completes.
 */
package unnamed

import unnamed.Observable

internal class WeatherRepositoryImpl(
        private val weatherApiService: WeatherApiService
) : WeatherProvider {

    companion object {
        // region 61 is requested under id 161
        private fun remapRegion(region: Int): Int {
            if (region == 61) {
                return 161
            }
            return region
        }
    }

    override fun getCurrentWeather(aliases: Collection<String>): Observable<List<CurrentWeather>> {
        // fromCallable delays the join until subscription. All aliases go out in one
        // comma-separated request, so ["a","b"] is sent as "a,b".
        return Observable.fromCallable { aliases.joinToString(",") }
                .flatMap { weatherApiService.loadCurrent(it) }
                .flatMapIterable { it.currentList }
                .map { WeatherMappers.toCurrentWeather(it) }
                .toList()
                .toObservable()
    }

    /**
     * Forecast dates are compared with System.currentTimeMillis, so they are read as epoch
     * milliseconds. With now at 200000000, only entries dated after 113600000 pass.
     */
    override fun getForecast(aliases: Collection<String>): Observable<List<AstroDayInfo>> {
        return Observable.fromCallable { aliases.joinToString(",") }
                .flatMap { weatherApiService.loadForecast(it) }
                .flatMapIterable { it.forecastList }
                .map { WeatherMappers.toAstroDayInfo(it) }
                // keep entries that are at most one day old
                .filter { (it.date > System.currentTimeMillis() - 86400000) }
                .toList()
                .toObservable()
    }

    override fun searchCities(query: String): Observable<List<City>> {
        return weatherApiService.searchCities(query).flatMapIterable { it.cities }
                .map { WeatherMappers.toCity(it) }
                .toList()
                .toObservable()
    }

    override fun getCities(region: Int): Observable<List<City>> {
        return weatherApiService.loadCities(remapRegion(region))
                .flatMapIterable { it.cities }
                .map { WeatherMappers.toCity(it) }
                .toList()
                .toObservable()
    }
}
