/*
 * Supplies the rows of an app widget's collection through Android's RemoteViewsService. The
 * factory first seeds its list from a serialized list in the launching intent, and on each refresh
 * it replaces that list with the cached items that the app component's widget repository returns
 * for the config string. Each getViewAt builds a fresh RemoteViews row. It blocks on a Glide
 * download so the bitmap is already in the row when the row is returned. It also tags the row with
 * the item id for clicks.
 */
package ru.fenroria.news.lib.weather.presentation.appwidget.view

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.weather.R
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsDetailsWidget

import unnamed.DateUtils
import unnamed.ImageSize
import unnamed.WeatherComponent

class NewsListWidgetService4x3 : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        // A missing widgetConfig becomes an empty string, which is still passed on as the key to
        // getCachedNewsWidgets.
        val config = intent.getStringExtra("widgetConfig") ?: ""
        return ListRemoteViewsFactory(this.applicationContext, intent, config)
    }

    /**
     * The host calls onCreate once, then onDataSetChanged on each refresh, then getCount and
     * getViewAt; those last calls may do blocking work, which the image load relies on.
     */
    internal class ListRemoteViewsFactory(val context: Context, val intent: Intent, val config: String) : RemoteViewsFactory {

        /**
         * Shared by all callbacks: onCreate and onDataSetChanged fill it, getViewAt reads it and
         * onDestroy empties it.
         */
        private val mWidgetItems = ArrayList<NewsDetailsWidget>()
        private val mAppWidgetId: Int = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID
        )
        val layout = R.layout.item_app_widget

        override fun getViewTypeCount(): Int = 1
        override fun onCreate() {
            val b = intent.getBundleExtra("bundle_item")
            // Precondition: the intent carries bundle_item with a serializable list under
            // list_news_widget; the cast has no fallback, so a missing bundle or list throws here.
            val list: List<NewsDetailsWidget> = b?.getSerializable("list_news_widget") as List<NewsDetailsWidget>
            mWidgetItems.addAll(list)
        }

        /**
         * Returning null lets the host show its default loading row.
         */
        override fun getLoadingView(): RemoteViews? {
            return null
        }

        override fun getItemId(position: Int): Long = position.toLong()

        override fun onDataSetChanged() {
            try {
                // This throws ClassCastException unless the application is a CoreApp whose
                // component is a WeatherComponent; that error and any repository error are caught
                // below.
                val dataStorage = ((context.applicationContext as CoreApp).getComponent() as WeatherComponent).provideWidgetRepository()
                val widgetItems = dataStorage.getCachedNewsWidgets(config)
                // Clearing only after the fetch returns means that a throwing fetch leaves the
                // previous rows in place.
                mWidgetItems.clear()
                mWidgetItems.addAll(widgetItems)
            } catch (e: Exception) {
                e.localizedMessage
            }
        }

        /**
         * The row count comes from the reloaded items, not from the list in the intent. Positions
         * without an item still fall through the getOrNull calls below.
         */
        override fun getCount(): Int = mWidgetItems.size

        override fun getViewAt(position: Int): RemoteViews {
            val rv = RemoteViews(context.packageName, layout)
            // Every field is read through getOrNull, so a position past the list gives an empty
            // title, no photo, zero counts and id 0 instead of throwing.
            rv.setTextViewText(R.id.appwidgetTitle, mWidgetItems.getOrNull(position)?.title?.trim()?.toString() ?: "")
            try {
                if (mWidgetItems.getOrNull(position)?.imageUrl.isNullOrEmpty()) {
                    rv.setViewVisibility(R.id.appwidgetPhoto, View.GONE)
                } else {
                    val url = mWidgetItems.getOrNull(position)?.imageUrl ?: ""
                    val resizeUrl = DateUtils.buildResizeUrl(ImageSize(url, width = 200))
                    // If the resize or the download throws, the catch hides the photo and the row
                    // still renders its text.
                    setRemoveViewImage(context, rv, resizeUrl)
                    rv.setViewVisibility(R.id.appwidgetPhoto, View.VISIBLE)
                }
            } catch (e: Exception) {
                rv.setViewVisibility(R.id.appwidgetPhoto, View.GONE)
            }

            val views = mWidgetItems.getOrNull(position)?.viewsCount ?: 0L
            val comments = mWidgetItems.getOrNull(position)?.commentsCount ?: 0L
            val stringViews = views.toString()
            val stringComments = comments.toString()

            // Example: 0 views hides the count and its icon, and 1500 shows both; the text itself
            // is set below in either case.
            if (stringViews.isEmpty() || stringViews == "0") {
                rv.setViewVisibility(R.id.appwidgetImageViews, View.GONE)
                rv.setViewVisibility(R.id.appwidgetViews, View.GONE)
            } else {
                rv.setViewVisibility(R.id.appwidgetImageViews, View.VISIBLE)
                rv.setViewVisibility(R.id.appwidgetViews, View.VISIBLE)
            }

            if (stringComments.isEmpty() || stringComments == "0") {
                rv.setViewVisibility(R.id.appwidgetImageComments, View.GONE)
                rv.setViewVisibility(R.id.appwidgetComments, View.GONE)
            } else {
                rv.setViewVisibility(R.id.appwidgetImageComments, View.VISIBLE)
                rv.setViewVisibility(R.id.appwidgetComments, View.VISIBLE)
            }

            rv.setTextViewText(R.id.appwidgetViews, stringViews)
            rv.setTextViewText(R.id.appwidgetComments, stringComments)

            val extras = Bundle().apply {
                putLong(EXTRA_ITEM, mWidgetItems.getOrNull(position)?.id ?: 0)
            }
            val fillInIntent = Intent().apply {
                putExtras(extras)
            }
            // Attaches the item id under EXTRA_ITEM to clicks on widgetItem; a position without an
            // item sends 0.
            rv.setOnClickFillInIntent(R.id.widgetItem, fillInIntent)

            return rv
        }

        override fun hasStableIds(): Boolean = true

        override fun onDestroy() {
            // Drops the items when the host releases the factory.
            mWidgetItems.clear()
        }

        /**
         * submit().get() holds the calling thread until the load ends, which is what puts the
         * bitmap into the RemoteViews before getViewAt returns it; without the wait, the row would
         * be sent before the image arrived.
         */
        private fun setRemoveViewImage(context: Context, view: RemoteViews, url: String) {
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .listener(object : RequestListener<Bitmap> {
                        // Returning false lets the future target receive the bitmap, which ends
                        // the wait below.
                        override fun onResourceReady(resource: Bitmap, model: Any,
                                                     target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            view.setImageViewBitmap(R.id.appwidgetPhoto, resource)
                            return false
                        }

                        override fun onLoadFailed(e: GlideException?, model: Any?,
                                                  target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                            // Returning false leaves the failure to Glide's default handling. The
                            // wait below then throws and the caller hides the photo.
                            return false
                        }
                    })
                    .submit()
                    .get()
        }

        companion object {
            const val TAG = "NewsListWidgetService4x3"
            const val EXTRA_ITEM = "com.example.android.stackwidget.EXTRA_ITEM"
        }

    }

}
