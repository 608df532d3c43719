package unnamed

/**
 * The cities found by a search.
 */
class CityWeatherResult(val cities: List<City>)

typealias CityQueryResult = CityWeatherResult
