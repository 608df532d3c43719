/*
 * Base app-widget receiver shared by all weather widget sizes; each subclass supplies only
 * widgetType, which picks the layout and the renderer. A system update or the custom update
 * broadcast first draws the loading state. A background thread then fetches data and hands it to
 * WidgetDataCallback or WidgetErrorCallback, which redraw the widget and finish the held
 * broadcast. A successful fetch schedules periodic UpdateWidgetWorker runs under a unique work
 * name equal to the widget id, and widget deletion cancels that same name.
 */
package ru.fenroria.news.lib.weather.presentation.widget.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.util.concurrent.TimeUnit
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.weather.presentation.widget.DeleteWidgetWorker
import ru.fenroria.news.lib.weather.presentation.widget.UpdateWidgetWorker
import unnamed.WeatherComponent
import unnamed.WeatherWidgetRenderer
import unnamed.WeatherWidgetType
import unnamed.GetWidgetDataInteractor
import unnamed.widgetDataInteractor

abstract class WeatherWidgetProvider : AppWidgetProvider() {

    companion object {
        /**
         * Runs only while a network is connected. The widget id string is the unique work name,
         * and REPLACE swaps any existing schedule, so each successful fetch resets the period
         * instead of stacking requests. WorkManager raises intervals below its fifteen-minute
         * minimum to that minimum.
         */
        fun enqueuePeriodicUpdate(
            context: Context,
            appWidgetId: Int,
            widgetType: WeatherWidgetType,
            intervalSec: Long
        ) {
            val appContext = context.applicationContext
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val workRequest =
                PeriodicWorkRequest.Builder(UpdateWidgetWorker::class.java, intervalSec, TimeUnit.SECONDS)
                    .setConstraints(constraints)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, UpdateWidgetWorker.MIN_RETRY_DELAY, TimeUnit.SECONDS)
                    .setInputData(
                        workDataOf(
                            UpdateWidgetWorker.KEY_WIDGET_ID to appWidgetId,
                            UpdateWidgetWorker.KEY_WIDGET_TYPE to widgetType.toString()
                        )
                    )
                    .build()
            WorkManager.getInstance(appContext)
                .enqueueUniquePeriodicWork(
                    appWidgetId.toString(),
                    ExistingPeriodicWorkPolicy.REPLACE,
                    workRequest
                )
        }

        private fun fetchWidgetDataAndUpdate(
            skipDelay: Boolean,
            widgetDataInteractor: GetWidgetDataInteractor,
            widgetId: Int,
            provider: WeatherWidgetProvider,
            context: Context,
            updateStrategy: WeatherWidgetRenderer,
            appWidgetManager: AppWidgetManager,
            result: BroadcastReceiver.PendingResult?
        ) {
            // Every call shown passes false, so the fetch starts one second after the loading
            // state is drawn; the wait runs on the thread that updateWidget starts.
            if (!skipDelay) Thread.sleep(1000)
            widgetDataInteractor.getWidgetData(widgetId, provider.widgetType)
                .subscribe(
                    WidgetDataCallback(
                        context,
                        provider,
                        updateStrategy,
                        appWidgetManager,
                        widgetId,
                        result
                    ),
                    WidgetErrorCallback(
                        context,
                        provider,
                        updateStrategy,
                        appWidgetManager,
                        widgetId,
                        result
                    )
                )
        }
    }

    abstract val widgetType: WeatherWidgetType

    /**
     * Cancels each widget's periodic update by its id-based work name, then queues one delete job
     * for the whole array.
     */
    private fun enqueueDeleteWork(context: Context, widgetIds: IntArray) {
        val appContext = context.applicationContext
        val workerManager = WorkManager.getInstance(appContext)
        widgetIds.forEach {
            workerManager.cancelUniqueWork(it.toString())
        }
        val workRequest = OneTimeWorkRequestBuilder<DeleteWidgetWorker>()
            .setInputData(
                workDataOf(DeleteWidgetWorker.KEY_WIDGET_ID to widgetIds)
            )
            .build()
        WorkManager.getInstance(appContext)
            .enqueue(workRequest)
    }

    /**
     * Draws the loading state at once with a partial update, which merges into the current views
     * rather than replacing them. It then holds the broadcast with goAsync and fetches on a new
     * thread; the callbacks take over the pending result and must finish it.
     */
    protected fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int, skipDelay: Boolean) {
        val updateStrategy = widgetType.createState(widgetId)
        val injector = context.applicationContext as CoreApp
        val widgetDataInteractor = (injector.getComponent() as WeatherComponent).widgetDataInteractor()
        val views = RemoteViews(context.packageName, widgetType.layoutId)
        updateStrategy.setLoadingState(true, views)
        appWidgetManager.partiallyUpdateAppWidget(widgetId, views)
        val result = goAsync()
        Thread {
            fetchWidgetDataAndUpdate(
                skipDelay = skipDelay,
                widgetDataInteractor = widgetDataInteractor,
                widgetId = widgetId,
                provider = this,
                context = context,
                updateStrategy = updateStrategy,
                appWidgetManager = appWidgetManager,
                result = result
            )
        }.start()
    }

    //рисуем на лаунчере
    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(
            context,
            appWidgetManager,
            appWidgetId,
            newOptions
        )
        // Sizes are in dp. For example, minWidth 250 and minHeight 100 give 0.5 + 2.5 = 3.0,
        // passed to the renderer along with 250. A zero minHeight gives Infinity, or NaN when both
        // are zero, because float division does not throw.
        val minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH).toFloat()
        val minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT).toFloat()
        @Suppress("UNUSED_VARIABLE")
        val maxWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)

        @Suppress("UNUSED_VARIABLE")
        val maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
        val updateStrategy = widgetType.createState(appWidgetId)
        val views = RemoteViews(context.packageName, widgetType.layoutId)
        updateStrategy.setRemoteViewTemperature(
            0.5 + minWidth / minHeight,
            minWidth.toInt(),
            views,
            context
        )
        // The partial update keeps the data already shown and changes only the views the renderer
        // touched.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        enqueueDeleteWork(context, appWidgetIds)
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "weather_widget_update_key" -> {
                val widgetId = intent.getIntExtra(
                    "widget_id",
                    AppWidgetManager.INVALID_APPWIDGET_ID
                )
                val appWidgetManager = AppWidgetManager.getInstance(context)
                updateWidget(context, appWidgetManager, widgetId, false)
            }
            else -> super.onReceive(context, intent)
        }
    }

    /**
     * Each id gets its own fetch thread. goAsync hands out the pending result once per broadcast,
     * so only the first widget's callbacks receive a non-null result.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { widgetId ->
            updateWidget(context, appWidgetManager, widgetId, false)
        }
    }
}
