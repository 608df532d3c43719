package unnamed

/**
 * A widget's data with the forecast slots it shows: the next day-parts (forecasts) and the coming days
 * (dailyForecasts). Plain WidgetData counts as a forecast with no slots.
 */
open class WeatherForecast(
    temperature: Int,
    icon: String,
    temperatureMorning: Int,
    temperatureEvening: Int,
    updateTime: Long,
    val dailyForecasts: List<WeatherSummary> = emptyList(),
    val forecasts: List<WeatherSummary> = emptyList()
) : WidgetData(temperature, icon, temperatureMorning, temperatureEvening, updateTime)

fun WidgetData.asForecast(): WeatherForecast =
    this as? WeatherForecast ?: WeatherForecast(temperature, icon, temperatureMorning, temperatureEvening, updateTime)

/**
 * The details block of the larger widgets: feels-like temperature, wind and pressure.
 */
interface InfoWidgetData {
    val feelTemperature: String
    val wind: String
    val windDirection: String
    val pressure: Int

    val feelsLike: String get() = feelTemperature
    val windSpeed: String get() = wind
}

/** The 4x1 forecast widget's data: its min is the morning and its max the evening temperature. */
class BasicWeatherData(
    temperature: Int,
    icon: String,
    minTemperature: Int,
    maxTemperature: Int,
    updateTime: Long,
    dailyForecasts: List<WeatherSummary>,
    forecasts: List<WeatherSummary>
) : WeatherForecast(temperature, icon, minTemperature, maxTemperature, updateTime, dailyForecasts, forecasts)

/** The 4x2 widget's data: the forecast slots and the details block. */
class ExtendedWeatherData(
    temperature: Int,
    icon: String,
    minTemperature: Int,
    maxTemperature: Int,
    updateTime: Long,
    dailyForecasts: List<WeatherSummary>,
    forecasts: List<WeatherSummary>,
    override val feelTemperature: String,
    override val wind: String,
    override val windDirection: String,
    override val pressure: Int,
    val humidity: Int
) : WeatherForecast(temperature, icon, minTemperature, maxTemperature, updateTime, dailyForecasts, forecasts),
    InfoWidgetData
