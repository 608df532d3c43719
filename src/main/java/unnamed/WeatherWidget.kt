package unnamed

/**
 * A weather widget on the home screen: its id and stored settings.
 */
class WeatherWidget(val id: Int, val config: WidgetConfig)
