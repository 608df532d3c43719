package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.bumptech.glide.request.target.AppWidgetTarget

/**
 * Puts a loaded bitmap into the view [viewId] of a news widget's RemoteViews and pushes them to the widget.
 */
class WidgetImageTarget(context: Context, viewId: Int, remoteViews: RemoteViews, widgetId: Int) :
    AppWidgetTarget(context, viewId, remoteViews, widgetId)

fun ImageSize.buildResizeUrl(): String = DateUtils.buildResizeUrl(this)

/** The news source the app is for: the region it shows (478 shows news widgets as lists, without photos). */
val PreferencesFacade.newsSourceId: Int
    get() = getCurrentRegionId()

fun PreferencesFacade.getFlavorId(): Int = newsSourceId

/** The news widgets' last loaded news (JSON), for when loading fails; empty when none. */
fun PreferencesFacade.getCachedNews(): String = getPreferences().getString(KEY_WIDGET_NEWS, "").orEmpty()

fun PreferencesFacade.setCachedNews(json: String) = getPreferences().edit().putString(KEY_WIDGET_NEWS, json).apply()

private const val KEY_WIDGET_NEWS = "news_widget_cached_news"
