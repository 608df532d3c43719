/*
 * Weather widget receiver that differs from the base only by using the 4x2 widget type.
 */
package ru.fenroria.news.lib.weather.presentation.widget.provider

import unnamed.WeatherWidgetType

class WeatherWidgetProvider4x2 : WeatherWidgetProvider() {
    override val widgetType: WeatherWidgetType
        get() = WeatherWidgetType.Widget4x2
}
