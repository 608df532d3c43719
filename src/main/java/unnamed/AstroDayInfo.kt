/*
 * Holds a city's sun and moon data for one day, with its hourly forecasts.
 */
package unnamed

class AstroDayInfo(
        val date: Long = 0,
        val sunrise: String = "",
        val sunset: String = "",
        val moonPhase: String = "",
        val moonIlluminated: Int = 0,
        val timeLog: Long = 0,
        val hours: List<HourForecast> = mutableListOf(),
        val city: String = ""
)
