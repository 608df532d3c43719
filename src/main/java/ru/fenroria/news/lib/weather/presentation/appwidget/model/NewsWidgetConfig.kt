package ru.fenroria.news.lib.weather.presentation.appwidget.model

/**
 * A news widget's settings, stored as JSON by widget id: how often it refreshes (seconds) and whether it shows
 * the time of its last update.
 */
data class NewsWidgetConfig(
    val widgetId: Int,
    val widgetType: NewsWidgetType,
    val updateIntervalInSeconds: Long,
    val isUpdateTimeVisible: Boolean = true
) {
    val refreshRate: Long get() = updateIntervalInSeconds
}
