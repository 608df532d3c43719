/*
 * WorkManager worker that redraws one home-screen widget. doWork validates the widget id and type
 * name from its input data. updateWidget then gets the type's update strategy, loads the widget's
 * data from the repository, fills a RemoteViews built from the type's layout, and pushes it
 * through AppWidgetManager. Any exception while loading or drawing makes the worker ask
 * WorkManager for a retry.
 */
package ru.fenroria.news.lib.weather.presentation.appwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews

import androidx.work.Worker
import androidx.work.WorkerParameters

import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetData
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetType
import unnamed.WeatherComponent

class NewsUpdateWidgetWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    private fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetId: Int,
        widgetType: NewsWidgetType
    ): Result {
        val updateStrategy = widgetType.getUpdateStrategy(widgetId)

        val app = context.applicationContext as CoreApp
        val repository = (app.getComponent() as WeatherComponent).provideWidgetRepository()

        // A failed cast, a null data list, or an empty list in the single-item branch all throw
        // inside this try and end as retry.
        return try {
            val data = repository.getWidgetData(widgetId, widgetType).blockingGet() as NewsWidgetData
            val remoteView = RemoteViews(context.packageName, widgetType.viewRes)

            // The 4x3 type, or flavor id 478, is drawn as a list and its collection data is marked
            // changed; every other case draws only the first item.
            if (widgetType == NewsWidgetType.Widget4x3 ||
                repository.getFlavorId() == 478
            ) {
                updateStrategy.updateListWidgetUI(data.data!!, data.config, remoteView, context)
                updateStrategy.notifyAppWidgetViewDataChanged(widgetId, appWidgetManager)
            } else {
                updateStrategy.updateWidgetUI(
                    data = data.data!!.first(),
                    config = data.config,
                    remoteView = remoteView,
                    context = context
                )
            }
            appWidgetManager.updateAppWidget(widgetId, remoteView)
            Result.success()
        } catch (ex: Exception) {
            Result.retry()
        }
    }

    override fun doWork(): Result {
        val widgetId: Int = inputData.getInt(KEY_WIDGET_ID, 0)
        val widgetTypeKey: String = inputData.getString(KEY_WIDGET_TYPE).orEmpty()
        // 0 is the getInt default, so a missing id, like a missing type, fails for good without
        // retry.
        if (widgetId == 0 || widgetTypeKey.isEmpty()) return Result.failure()
        // An unknown type name makes valueOf throw here, outside the try in updateWidget.
        val widgetType: NewsWidgetType = NewsWidgetType.valueOf(widgetTypeKey)
        val appWidgetManager = AppWidgetManager.getInstance(appContext)

        return updateWidget(appContext, appWidgetManager, widgetId, widgetType)
    }

    companion object {
        const val KEY_WIDGET_ID = "widget_id_key"
        const val KEY_WIDGET_TYPE = "widget_type_key"
        const val MIN_RETRY_DELAY = 15L * 60
    }
}
