/*
 * Defines each weather widget variant by its layout, its renderer and how it turns a CityItem into
 * widget data. Every constant reads the current weather and today's temperature range from
 * computeTemperatureRange. The two forecast layouts also add next-day summaries from
 * buildDailyForecasts and upcoming day parts from takeForecasts: 3 for Widget4x1Forecast and 6 for
 * Widget4x2. Widget4x2 and Widget4x1Info also expose feel temperature, wind, pressure and
 * humidity.
 */
package unnamed

import ru.fenroria.news.lib.weather.R

enum class WeatherWidgetType {

    Widget4x1Forecast {
        override val layoutId: Int = R.layout.weather_widget_4x1

        override fun createState(widgetId: Int): WeatherWidgetRenderer {
            return WeatherWidget4x1Layout(widgetId)
        }

        override fun buildWidgetData(weatherData: CityItem, config: WidgetConfig): WidgetData {
            val current = weatherData.weather
            val forecasts = weatherData.forecast
            // The pair comes back as (max, min). With fewer than four hours today, both are
            // Int.MAX_VALUE and pass into the data unchanged.
            val (tempMax, tempMin) = computeTemperatureRange(forecasts)
            val dailyForecasts = buildDailyForecasts(forecasts)
            val forecasts_temperature = takeForecasts(forecasts, 3)

            return BasicWeatherData(
                temperature = current.temperature,
                icon = current.iconKey,
                minTemperature = tempMin,
                maxTemperature = tempMax,
                updateTime = current.timeLog,
                dailyForecasts = dailyForecasts,
                forecasts = forecasts_temperature,
            )
        }
    },

    Widget4x2 {
        override val layoutId: Int = R.layout.weather_widget_4x2

        override fun createState(widgetId: Int): WeatherWidgetRenderer {
            return Widget4x2Renderer(widgetId)
        }

        override fun buildWidgetData(weatherData: CityItem, config: WidgetConfig): WidgetData {
            val current = weatherData.weather
            val forecasts = weatherData.forecast
            val (tempMax, tempMin) = computeTemperatureRange(forecasts)
            val dailyForecasts = buildDailyForecasts(forecasts)
            val forecasts_temperature = takeForecasts(forecasts, 6)
            // Feel temperature goes through TemperatureFormatter, while wind speed stays a plain
            // string.
            val feelTemperature = current.feelTemperature.toString()
            val wind = current.windSpeed.toString()

            return ExtendedWeatherData(
                temperature = current.temperature,
                icon = current.iconKey,
                minTemperature = tempMin,
                maxTemperature = tempMax,
                updateTime = current.timeLog,
                dailyForecasts = dailyForecasts,
                forecasts = forecasts_temperature,
                feelTemperature = TemperatureFormatter.formatTemperature(feelTemperature),
                wind = wind,
                windDirection = current.windDir,
                pressure = current.pressure,
                humidity = current.humidity,
            )
        }
    },

    Widget2x1 {
        override val layoutId: Int = R.layout.weather_widget_2x1

        override fun createState(widgetId: Int): WeatherWidgetRenderer {
            return Widget2x1Renderer(widgetId)
        }

        override fun buildWidgetData(weatherData: CityItem, config: WidgetConfig): WidgetData {
            val current = weatherData.weather
            val (tempMax, tempMin) = computeTemperatureRange(weatherData.forecast)

            // The morning slot receives the minimum (hour index 1) and the evening slot the
            // maximum (hour index 3).
            return WidgetData(
                temperature = current.temperature,
                icon = current.iconKey,
                temperatureMorning = tempMin,
                temperatureEvening = tempMax,
                updateTime = current.timeLog
            )
        }
    },

    Widget4x1Info {
        override val layoutId: Int = R.layout.weather_widget_4x1_info

        override fun createState(widgetId: Int): WeatherWidgetRenderer {
            return Widget4x1InfoRenderer(widgetId)
        }

        override fun buildWidgetData(weatherData: CityItem, config: WidgetConfig): WidgetData {
            val current = weatherData.weather
            val (tempMax, tempMin) = computeTemperatureRange(weatherData.forecast)

            // Unlike the other constants, this one shows the city title as the description.
            return DetailedWeather(
                temperature = current.temperature,
                icon = current.iconKey,
                temperatureMorning = tempMin,
                temperatureEvening = tempMax,
                updateTime = current.timeLog,
                description = weatherData.city.title,
                feelTemperature = TemperatureFormatter.formatTemperature(current.feelTemperature.toString()),
                wind = current.windSpeed.toString(),
                windDirection = current.windDir,
                pressure = current.pressure,
                humidity = current.humidity,
            )
        }
    };

    /**
     * Every constant supplies these three members; createState gets the widget id for its
     * renderer.
     */
    abstract val layoutId: Int

    abstract fun createState(widgetId: Int): WeatherWidgetRenderer

    abstract fun buildWidgetData(weatherData: CityItem, config: WidgetConfig): WidgetData

    /**
     * Takes fixed hour slots of the first day rather than scanning for extremes. For example,
     * temperatures 5, 8, 14, 10 give Pair(10, 8): max comes from index 3 and min from index 1,
     * even though 14 is higher.
     */
    protected fun computeTemperatureRange(forecast: List<AstroDayInfo>): Pair<Int, Int> {
        val todayForecast = forecast.firstOrNull()
        return if (todayForecast != null && todayForecast.hours.size >= 4) {
            val tempMax = todayForecast.hours[3].temperature
            val tempMin = todayForecast.hours[1].temperature
            Pair(tempMax, tempMin)
        } else {
            Pair(Int.MAX_VALUE, Int.MAX_VALUE)
        }
    }

    protected fun buildDailyForecasts(forecast: List<AstroDayInfo>): List<WeatherSummary> {
        if (forecast.isEmpty()) {
            return emptyList()
        }

        // The first day is dropped as today. Later days with two or fewer hours are left out
        // because index 2 supplies each summary's icon and temperature.
        return forecast.drop(1)
            .filter { day -> day.hours.size > 2 }
            .map { day ->
                WeatherSummary(
                    title = ScreenUtils.formatDate(day.date, ScreenUtils.getDayPattern()),
                    icon = day.hours[2].icon,
                    temperature = day.hours[2].temperature
                )
            }
    }

    /**
     * Collects up to forecastNumber day parts whose start lies after now, treating slot i of a day
     * as starting i times six hours after its date.
     */
    protected fun takeForecasts(forecast: List<AstroDayInfo>, forecastNumber: Int): List<WeatherSummary> {
        val result = mutableListOf<WeatherSummary>()
        val currentTime = System.currentTimeMillis()
        var counter = 0

        for (f in forecast) {
            val time = f.date
            for (i in f.hours.indices) {
                // Example: for a day dated at midnight with now at 07:00, slots 0 and 1 are
                // skipped and slots 2 (12:00) and 3 (18:00) are added. With forecastNumber 3, the
                // next day's slot 0 fills the last place.
                if (currentTime < time + 3600 * 6 * 1000 * i && counter < forecastNumber) {
                    counter++
                    result.add(WeatherSummary(
                        title = DayPart.fromIndex(i).toString(),
                        icon = f.hours[i].icon,
                        temperature = f.hours[i].temperature
                    ))
                }
            }

            // Stops scanning later days once enough parts are collected; the counter test above
            // already prevents overshooting within a day.
            if (counter >= forecastNumber) {
                break
            }
        }

        return result
    }

    companion object
}
