/*
 * Converts between the stored widget record and the WidgetConfig model in both directions, copying
 * the settings field by field, with the widget type stored as a string and turned back into the
 * enum by name.
 */
@file:JvmName("WidgetStoredObjectKt")

package ru.fenroria.news.lib.weather.data.storage.entities

import unnamed.WeatherWidgetType
import unnamed.WidgetConfig

fun WidgetStoredObject.mapToWidgetConfig(): WidgetConfig? {
    // An empty type string, as in a record built with defaults, gives null instead of a config.
    if (widgetType.isNotEmpty()) {
        // valueOf throws IllegalArgumentException for a string that names no WeatherWidgetType
        // constant.
        val widgetType = WeatherWidgetType.valueOf(this.widgetType)

        return WidgetConfig(
            type = widgetType,
            city = city,
            cityAlias = cityAlias,
            isMonochromatic = isMonochromatic,
            isLight = isLight,
            isUpdateTimeVisible = isUpdateTimeVisible,
            opacity = opacity,
            isWeekForecast = isWeekForecast,
            refreshRate = refreshRate
        )
    }
    return null
}

fun WidgetConfig.toStoredObject(id: Int): WidgetStoredObject {
    return WidgetStoredObject(
        id = id,
        widgetType = type.toString(),
        city = this.city,
        cityAlias = cityAlias,
        isMonochromatic = isMonochromatic,
        isLight = isLight,
        isUpdateTimeVisible = isUpdateTimeVisible,
        opacity = opacity,
        isWeekForecast = isWeekForecast,
        refreshRate = refreshRate,
    )
}
