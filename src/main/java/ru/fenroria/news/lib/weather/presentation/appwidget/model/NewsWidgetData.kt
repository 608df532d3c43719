package ru.fenroria.news.lib.weather.presentation.appwidget.model

/**
 * What a news widget shows: its settings and the news items (as many as its type takes).
 */
class NewsWidgetData(
    val config: NewsWidgetConfig,
    newsList: List<NewsDetailsWidget>?
) {
    val data: List<NewsDetailsWidget>? = newsList
}
