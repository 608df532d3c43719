package unnamed

/**
 * The weather part's view of the app graph: the weather screens, widgets and workers reach their objects here.
 */
class WeatherComponent(val app: AppComponent)
