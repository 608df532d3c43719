/*
 * Weather widget receiver that differs from the base only by using the 4x1 forecast widget type.
 */
package ru.fenroria.news.lib.weather.presentation.widget.provider

import unnamed.WeatherWidgetType

class WeatherWidgetProvider4x1 : WeatherWidgetProvider() {
    override val widgetType: WeatherWidgetType
        get() = WeatherWidgetType.Widget4x1Forecast
}
