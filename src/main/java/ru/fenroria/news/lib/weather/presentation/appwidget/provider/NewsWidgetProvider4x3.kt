package ru.fenroria.news.lib.weather.presentation.appwidget.provider

import android.content.Context

import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetType

/** The 4x3 news widget: a scrolling list of the latest news. */
class NewsWidgetProvider4x3 : NewsWidgetProvider() {
    override fun widgetType(context: Context): NewsWidgetType = NewsWidgetType.Widget4x3
}
