/*
 * Weather widget receiver that differs from the base only by using the 2x1 widget type.
 */
package ru.fenroria.news.lib.weather.presentation.widget.provider

import unnamed.WeatherWidgetType

class WeatherWidgetProvider2x1 : WeatherWidgetProvider() {
    override val widgetType: WeatherWidgetType
        get() = WeatherWidgetType.Widget2x1
}
