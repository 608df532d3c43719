/*
 * Deletes stored widget records in the background for ids that the provider reports as removed.
 * doWork reads the id array that the provider's delete request put in the input data. It returns
 * success at once when the array is missing or empty; otherwise deleteWidget asks the repository
 * from the app's component to delete each id.
 */
package ru.fenroria.news.lib.weather.presentation.widget

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.fenroria.news.lib.core.CoreApp
import unnamed.WeatherComponent
import unnamed.widgetRepository

class DeleteWidgetWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    companion object {
        const val KEY_WIDGET_ID = "widget_id_key"
    }

    /**
     * Each id is deleted inside its own try block, so a delete that throws for one widget does not
     * stop the rest, and the job reports success either way.
     */
    @SuppressLint("CheckResult")
    private fun deleteWidget(context: Context, widgetIds: IntArray): Result {
        val injector = context.applicationContext as CoreApp
        val widgetsRepository = (injector.getComponent() as WeatherComponent).widgetRepository()
        widgetIds.forEach {
            try {
                widgetsRepository.forId(it).delete()
            } catch (e: Exception) {
            }
        }
        return Result.success()
    }

    override fun doWork(): Result {
        val widgetIds = inputData.getIntArray(KEY_WIDGET_ID)
        return if (widgetIds == null || widgetIds.isEmpty()) {
            Result.success()
        } else {
            deleteWidget(appContext, widgetIds)
        }
    }
}
