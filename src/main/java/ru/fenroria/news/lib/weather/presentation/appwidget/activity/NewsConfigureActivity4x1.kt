/*
 * Configures the 4x1 news widget. It opens configureNewsWidget4x1Fontanka when
 * preferencesFacade.newsSourceId is 478 and configureNewsWidget4x1 otherwise.
 */
package ru.fenroria.news.lib.weather.presentation.appwidget.activity

import unnamed.Screen
import unnamed.configureNewsWidget4x1
import unnamed.configureNewsWidget4x1Fontanka
import unnamed.newsSourceId

internal class NewsConfigureActivity4x1 : NewsConfigureActivity() {

    override fun getWidgetConfigScreen(widgetId: Int): Screen {
        // The preference is read when showFragment asks for the screen, during onCreate.
        return if (preferencesFacade.newsSourceId == 478) {
            configureNewsWidget4x1Fontanka(widgetId)
        } else {
            configureNewsWidget4x1(widgetId)
        }
    }
}
