/*
 * Success path of the widget fetch. It builds fresh views from the type's layout, clears the
 * loading indicator and renders the fetched data and config. It then replaces the whole widget
 * with updateAppWidget. Next it schedules the periodic worker with the type and interval taken
 * from the returned config. Finishing the held broadcast comes last, so the receiver stays active
 * until the scheduling call is done.
 */
package ru.fenroria.news.lib.weather.presentation.widget.provider

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.widget.RemoteViews
import unnamed.Consumer
import unnamed.WeatherWidgetRenderer
import unnamed.WidgetResult

internal class WidgetDataCallback(
    private val context: Context,
    private val provider: WeatherWidgetProvider,
    private val updateStrategy: WeatherWidgetRenderer,
    private val appWidgetManager: AppWidgetManager,
    private val widgetId: Int,
    private val result: BroadcastReceiver.PendingResult?
) : Consumer<WidgetResult> {

    override fun accept(widgetResult: WidgetResult) {
        val views = RemoteViews(context.packageName, provider.widgetType.layoutId)
        updateStrategy.setLoadingState(false, views)
        updateStrategy.updateRemoteViews(
            widgetResult.data,
            widgetResult.config,
            views,
            context
        )
        appWidgetManager.updateAppWidget(widgetId, views)
        WeatherWidgetProvider.enqueuePeriodicUpdate(
            context,
            widgetId,
            widgetResult.config.type,
            widgetResult.config.updateInterval
        )
        result?.finish()
    }
}
