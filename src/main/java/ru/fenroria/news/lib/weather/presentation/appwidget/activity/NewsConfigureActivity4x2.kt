/*
 * Configures the 4x2 news widget. It opens configureNewsWidget4x2Fontanka when
 * preferencesFacade.newsSourceId is 478 and configureNewsWidget4x2 otherwise.
 */
package ru.fenroria.news.lib.weather.presentation.appwidget.activity

import unnamed.Screen
import unnamed.configureNewsWidget4x2
import unnamed.configureNewsWidget4x2Fontanka
import unnamed.newsSourceId

internal class NewsConfigureActivity4x2 : NewsConfigureActivity() {

    override fun getWidgetConfigScreen(widgetId: Int): Screen {
        // The preference is read when showFragment asks for the screen, during onCreate.
        return if (preferencesFacade.newsSourceId == 478) {
            configureNewsWidget4x2Fontanka(widgetId)
        } else {
            configureNewsWidget4x2(widgetId)
        }
    }
}
