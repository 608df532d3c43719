package unnamed

import com.github.terrakok.cicerone.Navigator
import ru.fenroria.news.lib.weather.presentation.ui.activity.ConfigureActivity
import ru.fenroria.news.lib.weather.presentation.ui.fragment.ConfigureWidgetFragment

/**
 * The weather widgets' part of the weather graph: their settings store and data, and the configuration screens'
 * fields. The settings live in Realm, so each call may build its own repository.
 */
fun WeatherComponent.widgetRepository() = WeatherWidgetRepository(RealmWrapperImpl())

fun WeatherComponent.widgetDataInteractor() = GetWidgetDataInteractor(app.weatherRepository, widgetRepository())

fun WeatherComponent.saveWidgetDataInteractor() = SaveWidgetDataInteractor(widgetRepository())

/** The configuration screen navigates on its own Cicerone, apart from the app's tabs. */
fun WeatherComponent.inject(activity: ConfigureActivity) {
    val cicerone = app.ciceroneHolder.getCicerone(CONFIGURE_WIDGET_KEY)
    activity.router = cicerone.router
    activity.navigatorHolder = object : EventSource {
        override fun attach(listener: Navigator) = cicerone.getNavigatorHolder().setNavigator(listener)

        override fun detach() = cicerone.getNavigatorHolder().removeNavigator()
    }
}

fun WeatherComponent.inject(fragment: ConfigureWidgetFragment) {
    fragment.getWidgetDataInteractor = widgetDataInteractor()
    fragment.saveWidgetDataInteractor = saveWidgetDataInteractor()
}

private const val CONFIGURE_WIDGET_KEY = "configure_weather_widget"
