package unnamed

/**
 * Keeps the city picked for the widget being configured.
 */
class SaveWidgetCityInteractor(private val weatherSource: WeatherSource) {

    fun execute(city: City) = weatherSource.saveCity(city)
}
