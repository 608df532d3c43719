package ru.fenroria.news.lib.weather.presentation.appwidget.provider

import android.content.Context

import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetType

/** The 4x1 news widget: one news item, or a list of one under news source 478. */
class NewsWidgetProvider4x1 : NewsWidgetProvider() {
    override fun widgetType(context: Context): NewsWidgetType =
        if (isListSource(context)) NewsWidgetType.Widget4x1FONTANKA else NewsWidgetType.Widget4x1
}
