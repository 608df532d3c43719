package ru.fenroria.news.lib.weather.presentation.appwidget.updateStrategy

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.TextView

import androidx.core.content.ContextCompat

import java.util.Date

import kotlin.math.min

import ru.fenroria.news.lib.weather.R
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsDetailsWidget
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetConfig
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetType
import ru.fenroria.news.lib.weather.presentation.appwidget.provider.NewsWidgetProvider
import ru.fenroria.news.lib.weather.presentation.appwidget.view.NewsListAdapter
import ru.fenroria.news.lib.weather.presentation.appwidget.view.NewsListWidgetService4x3

import unnamed.formatTime
import unnamed.screenWidth

/**
 * Fills a list news widget (4x3, and the 4x1/4x2 lists of news source 478): the preview gets the items through
 * NewsListAdapter, the home-screen widget through NewsListWidgetService4x3, which reads the cached news for the
 * widget's type. A tap on a row opens that news item (through [providerClass]).
 */
class NewsListWidgetUpdateStrategy(
    widgetID: Int,
    private val widgetType: NewsWidgetType,
    private val providerClass: Class<out NewsWidgetProvider>
) : NewsWidgetUpdateStrategy(widgetID) {

    override val layoutRes: Int = widgetType.viewRes

    override fun notifyAppWidgetViewDataChanged(widgetId: Int, appWidgetManager: AppWidgetManager) {
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.appwidgetList)
    }

    /**
     * The list fills whatever size the widget gets.
     */
    override fun resizeWidgetUI(scale: Double, widgetId: Int, remoteViews: RemoteViews, context: Context) {
    }

    /**
     * Single-item hooks do nothing: the list shows every item, the first among them.
     */
    override fun updateWidgetPreview(widgetData: NewsDetailsWidget, widgetConfig: NewsWidgetConfig, viewGroup: ViewGroup) {
    }

    override fun updateWidgetUI(data: NewsDetailsWidget, config: NewsWidgetConfig, remoteView: RemoteViews, context: Context) {
    }

    override fun updateListWidgetPreview(widgetData: List<NewsDetailsWidget>, widgetConfig: NewsWidgetConfig, viewGroup: ViewGroup) {
        viewGroup.findViewById<ListView>(R.id.appwidgetList).adapter = NewsListAdapter(widgetData)
        val time = viewGroup.findViewById<TextView>(R.id.appwidgetTime)
        time.text = formatTime(Date().time)
        time.visibility = if (widgetConfig.isUpdateTimeVisible) View.VISIBLE else View.GONE
        viewGroup.findViewById<ImageView>(R.id.appwidgetUpdateIcon)
            .setImageDrawable(ContextCompat.getDrawable(viewGroup.context, R.drawable.ic_update_dark))
    }

    override fun updateListWidgetUI(list: List<NewsDetailsWidget>, widgetConfig: NewsWidgetConfig, views: RemoteViews, requireContext: Context) {
        val serviceIntent = Intent(requireContext, NewsListWidgetService4x3::class.java).apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, getWidgetID())
            putExtra(EXTRA_CONFIG, widgetType.name)
            putExtra(EXTRA_BUNDLE, Bundle().apply { putSerializable(EXTRA_LIST, ArrayList(list)) })
            // One adapter per widget: the platform tells service intents apart by their data, not extras.
            data = Uri.parse("news-widget://" + getWidgetID())
        }
        views.setRemoteAdapter(R.id.appwidgetList, serviceIntent)

        val openIntent = Intent(requireContext, providerClass).setAction(NewsWidgetProvider.ACTION_OPEN_NEWS)
        // Mutable: each row fills in its news id.
        val template = PendingIntent.getBroadcast(requireContext, getWidgetID(), openIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        views.setPendingIntentTemplate(R.id.appwidgetList, template)

        if (widgetConfig.isUpdateTimeVisible) {
            views.setTextViewText(R.id.appwidgetTime, formatTime(Date().time))
            views.setViewVisibility(R.id.appwidgetTime, View.VISIBLE)
        } else {
            views.setViewVisibility(R.id.appwidgetTime, View.GONE)
        }
        setRemoteViewUpdateIcon(views, providerClass, requireContext)
    }

    override fun getWidgetHeight(context: Context): Int = context.resources.getDimensionPixelSize(
        when (widgetType) {
            NewsWidgetType.Widget4x1FONTANKA -> R.dimen.widget_preview_height
            NewsWidgetType.Widget4x2FONTANKA -> R.dimen.widget_preview_4x2_height
            else -> R.dimen.widget_preview_4x3_height
        }
    )

    override fun getWidgetWidth(context: Context): Int {
        val screenWidth = context.screenWidth - 2 * context.resources.getDimensionPixelSize(R.dimen.standard_margin)
        val maxWidth = context.resources.getDimensionPixelSize(R.dimen.widget_4x1_preview_width)
        return min(screenWidth, maxWidth)
    }

    companion object {
        /** The service intent's extras: the widget type's name, and the items (a bundle holding the list). */
        const val EXTRA_CONFIG = "widgetConfig"
        const val EXTRA_BUNDLE = "bundle_item"
        const val EXTRA_LIST = "list_news_widget"
    }
}
