/*
 * Supplies the 2x1 widget's configuration screen, built for the widget id the base activity read.
 */
package ru.fenroria.news.lib.weather.presentation.ui.activity

import unnamed.FragmentScreen
import unnamed.configureWidget2x1

class ConfigureActivity2x1 : ConfigureActivity() {

    override fun getWidgetConfigScreen(widgetId: Int): FragmentScreen {
        return configureWidget2x1(widgetId)
    }
}
