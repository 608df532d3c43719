package ru.fenroria.news.lib.weather.presentation.widget.provider

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.widget.RemoteViews
import unnamed.Consumer
import unnamed.WeatherWidgetRenderer

/**
 * Failure path of the widget fetch: hides the widget's loading indicator. It still ends the pending
 * broadcast, which is null when goAsync was already taken.
 */
internal class WidgetErrorCallback(
    private val context: Context,
    private val provider: WeatherWidgetProvider,
    private val updateStrategy: WeatherWidgetRenderer,
    private val appWidgetManager: AppWidgetManager,
    private val widgetId: Int,
    private val result: BroadcastReceiver.PendingResult?
) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        val views = RemoteViews(context.packageName, provider.widgetType.layoutId)
        updateStrategy.setLoadingState(false, views)
        appWidgetManager.partiallyUpdateAppWidget(widgetId, views)
        result?.finish()
    }
}
