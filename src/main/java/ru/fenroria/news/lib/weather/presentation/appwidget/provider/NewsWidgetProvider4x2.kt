package ru.fenroria.news.lib.weather.presentation.appwidget.provider

import android.content.Context

import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetType

/** The 4x2 news widget: one news item with a large photo, or a list of three under news source 478. */
class NewsWidgetProvider4x2 : NewsWidgetProvider() {
    override fun widgetType(context: Context): NewsWidgetType =
        if (isListSource(context)) NewsWidgetType.Widget4x2FONTANKA else NewsWidgetType.Widget4x2
}
