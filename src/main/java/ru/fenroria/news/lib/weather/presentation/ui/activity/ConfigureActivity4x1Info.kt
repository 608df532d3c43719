/*
 * Supplies the 4x1 info widget's configuration screen, built for the widget id the base activity
 * read.
 */
package ru.fenroria.news.lib.weather.presentation.ui.activity

import unnamed.FragmentScreen
import unnamed.configureWidget4x1Info

class ConfigureActivity4x1Info : ConfigureActivity() {

    override fun getWidgetConfigScreen(widgetId: Int): FragmentScreen {
        return configureWidget4x1Info(widgetId)
    }
}
