package unnamed

/**
 * The current weather and the forecast loaded together for [aliases].
 */
class WeatherDataContainer(
    val aliases: List<String>?,
    val currentWeather: List<CurrentWeather>?,
    val forecast: List<AstroDayInfo>?
)
