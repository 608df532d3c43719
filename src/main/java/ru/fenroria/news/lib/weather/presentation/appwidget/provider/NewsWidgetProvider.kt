/*
 * Receives home-screen widget broadcasts and turns them into WorkManager jobs keyed by widget id.
 * An update broadcast or a tap on the refresh icon enqueues a one-time refresh, and
 * scheduleUpdateWidget sets the periodic one. Deletion cancels both and queues a cleanup worker.
 * Refresh jobs carry the widget id and the type's name as input for NewsUpdateWidgetWorker. The
 * open-news broadcast, sent by list rows, starts the app's launch activity on the chosen item.
 */
package ru.fenroria.news.lib.weather.presentation.appwidget.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf

import java.util.concurrent.TimeUnit

import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.weather.presentation.appwidget.NewsDeleteWidgetWorker
import ru.fenroria.news.lib.weather.presentation.appwidget.NewsUpdateWidgetWorker
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetType
import ru.fenroria.news.lib.weather.presentation.appwidget.updateStrategy.NewsWidgetUpdateStrategy
import ru.fenroria.news.lib.weather.presentation.appwidget.view.NewsListWidgetService4x3

import unnamed.WeatherComponent

/**
 * The news widgets on the home screen. Each placed widget refreshes through NewsUpdateWidgetWorker (periodic, at
 * its configured rate, and at once on the update icon); a removed one has its settings dropped by
 * NewsDeleteWidgetWorker. Subclasses say which widget type they show.
 */
abstract class NewsWidgetProvider : AppWidgetProvider() {

    /**
     * Asked on every broadcast and never cached, because for 4x1 and 4x2 the answer depends on the
     * current news source.
     */
    abstract fun widgetType(context: Context): NewsWidgetType

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val widgetType = widgetType(context)
        // Each id gets its own unique one-time job, and REPLACE makes a burst of updates for one
        // widget collapse into the latest request.
        appWidgetIds.forEach { updateWidgetNow(context, it, widgetType) }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        // Cancels by the same unique names the companion enqueues under, so both the periodic
        // schedule and a pending one-time refresh stop.
        val workManager = WorkManager.getInstance(context.applicationContext)
        appWidgetIds.forEach {
            workManager.cancelUniqueWork(periodicWorkName(it))
            workManager.cancelUniqueWork(updateWorkName(it))
        }
        // A single cleanup job serves all removed ids; the whole IntArray goes in as one input
        // value.
        val request = OneTimeWorkRequestBuilder<NewsDeleteWidgetWorker>()
            .setInputData(workDataOf(NewsDeleteWidgetWorker.KEY_WIDGET_ID to appWidgetIds))
            .build()
        workManager.enqueue(request)
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_UPDATE -> {
                // The refresh icon sends the widget id; a broadcast without one is ignored.
                val widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
                if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) updateWidgetNow(context, widgetId, widgetType(context))
            }
            ACTION_OPEN_NEWS -> {
                // The row's fill-in intent supplies the id. A missing extra falls back to 0L and
                // still opens the app.
                val newsId = intent.getLongExtra(NewsListWidgetService4x3.ListRemoteViewsFactory.EXTRA_ITEM, 0L)
                context.startActivity(NewsWidgetUpdateStrategy.openNewsIntent(context, newsId))
            }
            else -> super.onReceive(context, intent)
        }
    }

    /**
     * Under news source 478 the 4x1 and 4x2 widgets show lists.
     */
    protected fun isListSource(context: Context): Boolean =
        ((context.applicationContext as CoreApp).getComponent() as WeatherComponent).provideWidgetRepository().getFlavorId() == 478

    companion object {
        const val ACTION_UPDATE = "news_widget_update_key"
        const val ACTION_OPEN_NEWS = "news_widget_open_key"

        /**
         * Two names per widget, so replacing the immediate refresh never cancels the periodic
         * schedule and vice versa; widget 12 uses news_widget_12 and news_widget_update_12.
         */
        private fun periodicWorkName(widgetId: Int) = "news_widget_$widgetId"

        private fun updateWorkName(widgetId: Int) = "news_widget_update_$widgetId"

        private fun inputData(widgetId: Int, widgetType: NewsWidgetType) = workDataOf(
            NewsUpdateWidgetWorker.KEY_WIDGET_ID to widgetId,
            NewsUpdateWidgetWorker.KEY_WIDGET_TYPE to widgetType.name
        )

        /**
         * A getter, so each request is built with freshly made Constraints.
         */
        private val networkConstraints: Constraints
            get() = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

        /**
         * Refreshes the widget every [refreshRate] seconds while online (the first run at once); replaces an earlier
         * schedule of the widget.
         */
        fun scheduleUpdateWidget(context: Context, widgetId: Int, widgetType: NewsWidgetType, refreshRate: Long) {
            // The rate is in seconds. WorkManager raises an interval below its 15-minute minimum
            // up to that minimum, so a rate of 60 still runs every 15 minutes. Retries back off
            // linearly from MIN_RETRY_DELAY seconds.
            val request = PeriodicWorkRequest.Builder(NewsUpdateWidgetWorker::class.java, refreshRate, TimeUnit.SECONDS)
                .setConstraints(networkConstraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, NewsUpdateWidgetWorker.MIN_RETRY_DELAY, TimeUnit.SECONDS)
                .setInputData(inputData(widgetId, widgetType))
                .build()
            WorkManager.getInstance(context.applicationContext)
                .enqueueUniquePeriodicWork(periodicWorkName(widgetId), ExistingPeriodicWorkPolicy.REPLACE, request)
        }

        /** One refresh of the widget, as soon as the device is online. */
        fun updateWidgetNow(context: Context, widgetId: Int, widgetType: NewsWidgetType) {
            // No backoff criteria here, so retries follow WorkManager's default policy.
            val request = OneTimeWorkRequestBuilder<NewsUpdateWidgetWorker>()
                .setConstraints(networkConstraints)
                .setInputData(inputData(widgetId, widgetType))
                .build()
            WorkManager.getInstance(context.applicationContext)
                .enqueueUniqueWork(updateWorkName(widgetId), ExistingWorkPolicy.REPLACE, request)
        }
    }
}
