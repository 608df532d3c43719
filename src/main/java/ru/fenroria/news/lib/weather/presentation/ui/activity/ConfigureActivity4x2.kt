/*
 * Supplies the 4x2 widget's configuration screen, built for the widget id the base activity read.
 */
package ru.fenroria.news.lib.weather.presentation.ui.activity

import unnamed.FragmentScreen
import unnamed.configureWidget4x2

class ConfigureActivity4x2 : ConfigureActivity() {

    override fun getWidgetConfigScreen(widgetId: Int): FragmentScreen {
        return configureWidget4x2(widgetId)
    }
}
