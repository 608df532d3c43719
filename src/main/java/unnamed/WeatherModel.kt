package unnamed

/**
 * The weather of the saved cities; [isOutdated] when some of it is missing or old and a reload follows.
 */
class WeatherModel(val items: List<CityItem>, val isOutdated: Boolean = false)
