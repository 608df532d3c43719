/*
 * WorkManager worker that deletes stored widget configurations for the ids passed in its input
 * data. doWork reads the int array under KEY_WIDGET_ID and succeeds at once when it is missing or
 * empty; otherwise deleteWidget gets the widget repository from the application's component and
 * waits on each deletion in turn. It never returns failure or retry.
 */
package ru.fenroria.news.lib.weather.presentation.appwidget

import android.annotation.SuppressLint
import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import ru.fenroria.news.lib.core.CoreApp
import unnamed.WeatherComponent

class NewsDeleteWidgetWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    @SuppressLint("CheckResult")
    private fun deleteWidget(context: Context, widgetIds: IntArray): Result {
        // These casts sit outside the try, so an application that is not a CoreApp, or a component
        // that is not a WeatherComponent, throws out of doWork.
        val app = context.applicationContext as CoreApp
        val repository = (app.getComponent() as WeatherComponent).provideWidgetRepository()
        for (widgetId in widgetIds) {
            // failures for single widgets are ignored so the rest still get deleted
            try {
                // blockingGet holds this background thread until the deletion completes or errors.
                repository.deleteWidgetConfig(widgetId).blockingGet()
            } catch (ex: Exception) {
            }
        }
        return Result.success()
    }

    override fun doWork(): Result {
        val widgetIds = inputData.getIntArray(KEY_WIDGET_ID)
        return if (widgetIds == null || widgetIds.isEmpty())
            Result.success()
        else
            deleteWidget(appContext, widgetIds)
    }

    companion object {
        const val KEY_WIDGET_ID = "widget_id_key"
    }
}
