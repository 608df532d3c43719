package unnamed

/**
 * The weather now in the city with alias [city].
 */
data class CurrentWeather(
    val city: String = "",
    val temperature: Int = 0,
    val feelTemperature: Int = 0,
    val cloud: String = "",
    val windSpeed: Int = 0,
    val humidity: Int = 0,
    val windDir: String = "",
    val pressure: Int = 0,
    val precipitation: Float = 0f,
    val precipValue: String = "",
    val uvIndex: Int = 0,
    val lengthDayHuman: String = "",
    val sunrise: String = "",
    val sunset: String = "",
    val solarRadiation: Float = 0f,
    val radiation: Float = 0f,
    val magneticStatus: String = "",
    val moonPhase: String = "",
    val moonIlluminated: Int = 0,
    val temperatureTrend: Int = 0,
    val iconKey: String = "",
    val timeLog: Long = 0,
    val water: List<WaterData> = emptyList()
)
