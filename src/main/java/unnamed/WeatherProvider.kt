package unnamed

/**
 * The weather server as the repository asks it: current weather and forecasts by city alias, cities by title and
 * by region.
 */
interface WeatherProvider {
    fun getCurrentWeather(aliases: Collection<String>): Observable<List<CurrentWeather>>

    fun getForecast(aliases: Collection<String>): Observable<List<AstroDayInfo>>

    fun searchCities(query: String): Observable<List<City>>

    fun getCities(region: Int): Observable<List<City>>
}
