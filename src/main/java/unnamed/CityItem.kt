package unnamed

/**
 * A saved city with its current weather and its forecast days.
 */
class CityItem(val city: City, val weather: CurrentWeather, val forecast: List<AstroDayInfo>) {

    /**
     * The current weather was loaded more than an hour ago.
     */
    val isOutdated: Boolean get() = System.currentTimeMillis() - weather.timeLog > OUTDATED_AFTER_MILLIS

    class Builder {
        private var city = City()
        private var weather = CurrentWeather()
        private val forecast = ArrayList<AstroDayInfo>()

        fun setCity(city: City) = apply { this.city = city }

        fun setCurrentWeather(weather: CurrentWeather) = apply { this.weather = weather }

        /**
         * Adds one forecast day.
         */
        fun setForecast(day: AstroDayInfo) = apply { forecast.add(day) }

        fun build() = CityItem(city, weather, forecast)
    }

    companion object {
        const val OUTDATED_AFTER_MILLIS = 60 * 60 * 1000L
    }
}
