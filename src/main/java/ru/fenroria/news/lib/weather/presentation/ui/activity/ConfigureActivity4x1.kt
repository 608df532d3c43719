/*
 * Supplies the 4x1 forecast widget's configuration screen, built for the widget id the base
 * activity read.
 */
package ru.fenroria.news.lib.weather.presentation.ui.activity

import unnamed.FragmentScreen
import unnamed.configureWidget4x1Forecast

class ConfigureActivity4x1 : ConfigureActivity() {

    override fun getWidgetConfigScreen(widgetId: Int): FragmentScreen {
        return configureWidget4x1Forecast(widgetId)
    }

}
