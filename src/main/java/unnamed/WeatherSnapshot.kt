package unnamed

/**
 * The cities with their weather as a screen shows them, and the position of the one shown.
 */
class WeatherSnapshot(val items: List<CityItem>, val position: Int = 0)
