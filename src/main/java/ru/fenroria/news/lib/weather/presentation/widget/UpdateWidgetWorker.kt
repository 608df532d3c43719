/*
 * Redraws one widget on the periodic WorkManager schedule that WeatherWidgetProvider sets up.
 * doWork validates the widget id and type name from the input data. updateWidget then fetches data
 * synchronously through the interactor, renders it with the type's renderer and pushes the
 * complete views to AppWidgetManager. Any exception during fetch or render makes WorkManager retry
 * with the backoff chosen by the enqueuer.
 */
package ru.fenroria.news.lib.weather.presentation.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.fenroria.news.lib.core.CoreApp
import unnamed.WeatherComponent
import unnamed.WeatherWidgetType
import unnamed.widgetDataInteractor

class UpdateWidgetWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    companion object {
        const val KEY_WIDGET_ID = "widget_id_key"
        /**
         * Value in seconds. The provider uses it with LINEAR backoff, so successive retries wait
         * 900, 1800, 2700 seconds and so on.
         */
        const val MIN_RETRY_DELAY = 900L
        const val KEY_WIDGET_TYPE = "widget_type_key"
    }

    private fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetId: Int,
        widgetType: WeatherWidgetType
    ): Result {
        val updateStrategy = widgetType.createState(widgetId)
        val injector = context.applicationContext as CoreApp
        val widgetDataInteractor = (injector.getComponent() as WeatherComponent).widgetDataInteractor()
        // blockingGet waits on the worker's own background thread. A thrown error turns into
        // Result.retry rather than failure, so the periodic run is attempted again after the
        // backoff delay.
        return try {
            val widgetResult =
                widgetDataInteractor.getWidgetData(widgetId, widgetType).blockingGet()
            val views = RemoteViews(context.packageName, widgetType.layoutId)
            updateStrategy.setLoadingState(false, views)
            updateStrategy.updateRemoteViews(
                widgetResult.data,
                widgetResult.config,
                views,
                context
            )
            appWidgetManager.updateAppWidget(widgetId, views)
            Result.success()
        } catch (ex: Exception) {
            Result.retry()
        }
    }

    override fun doWork(): Result {
        val appWidgetId = inputData.getInt(KEY_WIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        val widgetTypeString = inputData.getString(KEY_WIDGET_TYPE)
        // A missing id or an empty type name cannot be rendered, so the run ends as a failure.
        return if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID || widgetTypeString.isNullOrEmpty()) {
            Result.failure()
        } else {
            // The name must match the string that enqueuePeriodicUpdate stored with
            // widgetType.toString().
            val widgetType = WeatherWidgetType.valueOf(widgetTypeString)
            val appWidgetManager = AppWidgetManager.getInstance(appContext)
            updateWidget(appContext, appWidgetManager, appWidgetId, widgetType)
        }
    }
}
