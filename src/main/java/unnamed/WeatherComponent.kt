package unnamed

/**
 * The weather part's view of the app graph: the weather screens, widgets and workers reach their objects here.
 */
class WeatherComponent(val app: AppComponent) {
    // The news widgets' repository (their workers, provider, list service and configuration)
    fun provideWidgetRepository(): NewsWidgetRepository = app.newsWidgetRepository
}
