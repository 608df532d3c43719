/*
 * Persists cities and their weather, keyed by alias strings. Cities can be saved singly or in
 * bulk, looked up by alias or by region id, and checked for presence. Weather is saved and read by
 * lists of aliases, and saveAliases records aliases from CurrentWeather entries.
 */
package unnamed

interface WeatherStorage {

    fun getName(): String
    /**
     * Returns null until a city is saved.
     */
    fun getCurrentCity(): City?
    fun containsCity(city: City): Boolean
    fun saveCity(city: City)
    fun findWeatherByAliases(aliases: Collection<String>): List<AstroDayInfo>
    fun findCityByAlias(alias: String): City?
    fun hasCityAlias(alias: String): Boolean
    fun findCitiesByAliases(aliases: Collection<String>): List<CurrentWeather>
    fun findCitiesByAliasList(aliasesList: List<String>): List<City>
    fun addAllCities(data: Collection<City>): Boolean
    fun getCitiesByRegion(regionId: Int): List<City>
    fun saveWeatherByAliases(aliases: List<String>, weather: List<AstroDayInfo>)
    fun saveAliases(cities: List<CurrentWeather>)

}
