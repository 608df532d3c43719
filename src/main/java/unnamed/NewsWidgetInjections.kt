package unnamed

import ru.fenroria.news.lib.weather.presentation.appwidget.activity.NewsConfigureActivity
import ru.fenroria.news.lib.weather.presentation.appwidget.fragment.NewsConfigureWidgetFragment

/**
 * The fields of the news widgets' configuration screens, set from the app graph.
 */
fun WeatherComponent.inject(activity: NewsConfigureActivity) {
    activity.preferencesFacade = app.preferences
    activity.router = app.router
    activity.navigatorHolder = app.navigatorHolder
}

fun WeatherComponent.inject(fragment: NewsConfigureWidgetFragment) {
    fragment.newsWidgetRepository = provideWidgetRepository()
}
