package unnamed

/**
 * The weather of the saved cities (stored, refreshed from the server when missing or outdated), the chosen city
 * and the city list.
 */
interface WeatherSource {
    fun getStoredCity(): City?

    fun getChosenCityAlias(): Observable<String>

    fun saveCities(cities: Collection<City>): Observable<Boolean>

    fun getWeather(region: Int, isForcedUpdate: Boolean): Observable<WeatherModel>

    fun getWeather(aliasesList: List<String>, isForcedUpdate: Boolean): Single<WeatherModel>

    fun getChosenCity(): Single<City>

    fun deleteCity(city: City): Observable<Boolean>

    fun setChosenCity(parameter: City): Observable<Boolean>

    fun searchCities(query: String): Observable<CityWeatherResult>

    fun saveCity(city: City)

    fun addCities(cities: Collection<City>): Observable<Boolean>
}
