/*
 * Top-level factories for navigation screens in the weather and news widget configuration flows
 * and the weather UI. Each configure* function captures a widget id and returns a FragmentScreen
 * whose lambda calls a private helper. That helper builds the configuration fragment from a fixed
 * widget type and the id, so the fragment is created when the lambda runs, not when the function
 * is called. settingsScreen returns an ActivityScreen that builds an Intent from a Context, and
 * weatherPagerScreen takes no id.
 */
package unnamed

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.ActivityScreen

import ru.fenroria.news.lib.weather.presentation.appwidget.fragment.NewsConfigureWidgetFragment
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetType
import ru.fenroria.news.lib.weather.presentation.ui.activity.WeatherSettingsActivity
import ru.fenroria.news.lib.weather.presentation.ui.fragment.ConfigureWidgetFragment
import ru.fenroria.news.lib.weather.presentation.ui.fragment.WeatherPagerFragment

/**
 * Builder used by configureWidget2x1 at the end of the file. All weather helpers create
 * ConfigureWidgetFragment and differ only in the WeatherWidgetType they pass.
 */
private fun createWidget2x1Fragment(widgetId: Int, it: FragmentFactory) =
        ConfigureWidgetFragment.newInstance(WeatherWidgetType.Widget2x1, widgetId)


fun configureWidget4x1Forecast(widgetId: Int) = FragmentScreen {
    createWidget4x1ForecastFragment(widgetId, it)
}
private fun createWidget4x1ForecastFragment(widgetId: Int, it: FragmentFactory) =
        ConfigureWidgetFragment.newInstance(WeatherWidgetType.Widget4x1Forecast, widgetId)


fun configureWidget4x1Info(widgetId: Int) = FragmentScreen {
    createWidget4x1InfoFragment(widgetId, it)
}
private fun createWidget4x1InfoFragment(widgetId: Int, it: FragmentFactory) =
        ConfigureWidgetFragment.newInstance(WeatherWidgetType.Widget4x1Info, widgetId)


fun configureWidget4x2(widgetId: Int) = FragmentScreen {
    createWidget4x2Fragment(widgetId, it)
}
private fun createWidget4x2Fragment(widgetId: Int, it: FragmentFactory) =
        ConfigureWidgetFragment.newInstance(WeatherWidgetType.Widget4x2, widgetId)


fun settingsScreen() = ActivityScreen {
    createSettingsIntent(it)
}
/**
 * Copies the Intent returned by WeatherSettingsActivity.newIntent into a new Intent, using the
 * Context that ActivityScreen hands to its lambda.
 */
private fun createSettingsIntent(it: Context) = Intent(WeatherSettingsActivity.newIntent(it))


fun weatherPagerScreen() = FragmentScreen {
    createWeatherPagerFragment(it)
}
private fun createWeatherPagerFragment(it: FragmentFactory) = WeatherPagerFragment.newInstance()

/**
 * Follows the same pattern as the weather screens but uses an explicit return type and a named
 * lambda parameter. News widgets use NewsConfigureWidgetFragment with a NewsWidgetType.
 */
fun configureNewsWidget4x1(widgetId: Int): FragmentScreen {
    return FragmentScreen { factory -> createNewsWidget4x1Fragment(widgetId, factory) }
}
private fun createNewsWidget4x1Fragment(widgetId: Int, it: FragmentFactory) =
        NewsConfigureWidgetFragment.newInstance(NewsWidgetType.Widget4x1, widgetId)

fun configureNewsWidget4x2(widgetId: Int): FragmentScreen {
    return FragmentScreen { factory -> createNewsWidget4x2Fragment(widgetId, factory) }
}
private fun createNewsWidget4x2Fragment(widgetId: Int, it: FragmentFactory) =
        NewsConfigureWidgetFragment.newInstance(NewsWidgetType.Widget4x2, widgetId)

fun configureNewsWidget4x3(widgetId: Int): FragmentScreen {
    return FragmentScreen { factory -> createNewsWidget4x3Fragment(widgetId, factory) }
}
private fun createNewsWidget4x3Fragment(widgetId: Int, it: FragmentFactory) =
        NewsConfigureWidgetFragment.newInstance(NewsWidgetType.Widget4x3, widgetId)

/**
 * The Fontanka variants differ from the plain news 4x1 and 4x2 screens only in the NewsWidgetType
 * constant passed to the fragment.
 */
fun configureNewsWidget4x1Fontanka(widgetId: Int) = FragmentScreen {
    createNewsWidget4x1FontankaFragment(widgetId, it)
}
private fun createNewsWidget4x1FontankaFragment(widgetId: Int, it: FragmentFactory) =
        NewsConfigureWidgetFragment.newInstance(NewsWidgetType.Widget4x1FONTANKA, widgetId)

fun configureNewsWidget4x2Fontanka(widgetId: Int) = FragmentScreen {
    createNewsWidget4x2FontankaFragment(widgetId, it)
}
private fun createNewsWidget4x2FontankaFragment(widgetId: Int, it: FragmentFactory) =
        NewsConfigureWidgetFragment.newInstance(NewsWidgetType.Widget4x2FONTANKA, widgetId)

fun configureWidget2x1(widgetId: Int) = FragmentScreen {
    createWidget2x1Fragment(widgetId, it)
}
