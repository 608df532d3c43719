/*
 * Configures the 4x3 news widget with configureNewsWidget4x3 for every news source, and narrows
 * the return type to FragmentScreen.
 */
package ru.fenroria.news.lib.weather.presentation.appwidget.activity

import unnamed.FragmentScreen
import unnamed.configureNewsWidget4x3

internal class NewsConfigureActivity4x3 : NewsConfigureActivity() {

    override fun getWidgetConfigScreen(widgetId: Int): FragmentScreen {
        return configureNewsWidget4x3(widgetId)
    }
}
