package ru.fenroria.news.lib.weather.presentation.appwidget.updateStrategy

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RemoteViews

import ru.fenroria.news.lib.weather.R
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsDetailsWidget
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetConfig
import ru.fenroria.news.lib.weather.presentation.appwidget.provider.NewsWidgetProvider

/**
 * Draws one news widget (of [widgetID]): into plain views for the configuration screen's preview, into RemoteViews
 * for the home screen. Single-item widgets draw one news item, list widgets a list.
 */
abstract class NewsWidgetUpdateStrategy(private val widgetID: Int) {

    abstract val layoutRes: Int

    fun getWidgetID(): Int = widgetID

    abstract fun notifyAppWidgetViewDataChanged(widgetId: Int, appWidgetManager: AppWidgetManager)

    abstract fun resizeWidgetUI(scale: Double, widgetId: Int, remoteViews: RemoteViews, context: Context)

    abstract fun updateWidgetPreview(widgetData: NewsDetailsWidget, widgetConfig: NewsWidgetConfig, viewGroup: ViewGroup)

    abstract fun updateWidgetUI(data: NewsDetailsWidget, config: NewsWidgetConfig, remoteView: RemoteViews, context: Context)

    abstract fun updateListWidgetPreview(widgetData: List<NewsDetailsWidget>, widgetConfig: NewsWidgetConfig, viewGroup: ViewGroup)

    abstract fun updateListWidgetUI(list: List<NewsDetailsWidget>, widgetConfig: NewsWidgetConfig, views: RemoteViews, requireContext: Context)

    abstract fun getWidgetHeight(context: Context): Int

    abstract fun getWidgetWidth(context: Context): Int

    /**
     * Puts the widget's layout, at the size it has on the home screen, into the preview [container] (replacing
     * what was there) and returns it.
     */
    fun addPreview(container: ViewGroup): ViewGroup {
        container.removeAllViews()
        val preview = LayoutInflater.from(container.context).inflate(layoutRes, container, false) as ViewGroup
        val context = container.context
        container.addView(preview, FrameLayout.LayoutParams(getWidgetWidth(context), getWidgetHeight(context)).apply {
            gravity = android.view.Gravity.CENTER
        })
        return preview
    }

    protected fun setRemoteViewTitle(widgetData: NewsDetailsWidget, remoteViews: RemoteViews) {
        remoteViews.setTextViewText(R.id.appwidgetTitle, widgetData.title)
    }

    /**
     * A tap on the widget opens the app on the news item (the launcher reads its id from the extra).
     */
    protected fun setRemoteViewWidgetClick(widgetData: NewsDetailsWidget, remoteViews: RemoteViews, context: Context) {
        val intent = openNewsIntent(context, widgetData.id)
        val pendingIntent = PendingIntent.getActivity(context, widgetID, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        remoteViews.setOnClickPendingIntent(R.id.appwidgetRoot, pendingIntent)
    }

    /**
     * The update icon asks the widget's provider ([providerClass]) to load the news again for this widget.
     */
    protected fun setRemoteViewUpdateIcon(remoteViews: RemoteViews, providerClass: Class<out NewsWidgetProvider>, context: Context) {
        remoteViews.setImageViewResource(R.id.appwidgetUpdateIcon, R.drawable.ic_update_dark)
        val intent = Intent(context, providerClass)
            .setAction(NewsWidgetProvider.ACTION_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID)
        val pendingIntent = PendingIntent.getBroadcast(context, widgetID, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        remoteViews.setOnClickPendingIntent(R.id.appwidgetUpdateIcon, pendingIntent)
    }

    companion object {
        /** The launcher's extra with the news item to open. */
        const val EXTRA_WIDGET_NEWS_ID = "extra widget news id"

        fun openNewsIntent(context: Context, newsId: Long): Intent =
            (context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent())
                .setPackage(context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(EXTRA_WIDGET_NEWS_ID, newsId)
    }
}
