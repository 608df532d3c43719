/*
 * Adds description, feel temperature, wind, wind direction, pressure and humidity to a
 * WeatherForecast. The first five arguments go to the base class, and the type also serves as
 * InfoWidgetData.
 */
package unnamed

class DetailedWeather(
    temperature: Int,
    icon: String,
    temperatureMorning: Int,
    temperatureEvening: Int,
    updateTime: Long,
    private val description: String,
    override val feelTemperature: String,
    override val wind: String,
    override val windDirection: String,
    override val pressure: Int,
    private val humidity: Int
) : WeatherForecast(temperature, icon, temperatureMorning, temperatureEvening, updateTime),
    InfoWidgetData
