/*
 * Drives the one-article 4x2 news widget: updateWidgetPreview fills an inflated ViewGroup
 * directly, and updateWidgetUI records the same content as RemoteViews operations for the
 * home-screen widget. The image is loaded through a resize URL built from the screen width. The
 * update time shows only when the config enables it, and the comment and view counters hide
 * together with their icons when the count is zero. Title, click and update-icon wiring come from
 * NewsWidgetUpdateStrategy, and preview sizing reads dimension resources.
 */
package ru.fenroria.news.lib.weather.presentation.appwidget.updateStrategy

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide

import java.util.Date

import kotlin.math.min

import ru.fenroria.news.lib.weather.R
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsDetailsWidget
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsWidgetConfig
import ru.fenroria.news.lib.weather.presentation.appwidget.provider.NewsWidgetProvider4x2

import unnamed.ImageSize
import unnamed.WidgetImageTarget
import unnamed.buildResizeUrl
import unnamed.formatTime
import unnamed.hide
import unnamed.screenWidth
import unnamed.show

/**
 * getWidgetID() hands back the widgetID given to the base constructor, and the image target uses
 * it to reach the right widget instance.
 */
class NewsWidget4x2UpdateStrategy(widgetID: Int): NewsWidgetUpdateStrategy(widgetID) {
    override val layoutRes: Int = R.layout.new_widget_4x2

    /**
     * Empty body: nothing tells the AppWidgetManager that view data changed.
     */
    override fun notifyAppWidgetViewDataChanged(widgetId: Int, appWidgetManager: AppWidgetManager) {
    }

    /**
     * Empty body, so a resize leaves the RemoteViews unchanged whatever scale is passed.
     */
    override fun resizeWidgetUI(
        scale: Double,
        widgetId: Int,
        remoteViews: RemoteViews,
        context: Context
    ) {
    }

    /**
     * The six helpers each touch separate views of the same inflated layout, so none depends on
     * another having run first.
     */
    override fun updateWidgetPreview(
        widgetData: NewsDetailsWidget,
        widgetConfig: NewsWidgetConfig,
        viewGroup: ViewGroup
    ) {
        setImage(widgetData, viewGroup)
        setTitle(widgetData, viewGroup)
        setTime(widgetConfig, viewGroup)
        setIconUpdate(viewGroup)
        setComments(widgetData, viewGroup)
        setViews(widgetData, viewGroup)
    }

    private fun setTitle(widget: NewsDetailsWidget, viewGroup: ViewGroup) {
        viewGroup.findViewById<TextView>(R.id.appwidgetTitle).text = widget.title
    }

    /**
     * The requested width is the whole screen width, not the ImageView's measured width.
     */
    private fun setImage(widget: NewsDetailsWidget, viewGroup: ViewGroup) {
        val imageView = viewGroup.findViewById<ImageView>(R.id.appwidgetImage)
        val imgUrl = widget.imageUrl
        val size = ImageSize(imgUrl, width = imageView.context.screenWidth)
        val resizeUrl = size.buildResizeUrl()
        // The load is asynchronous and tied to the view's context, so the image arrives after this
        // method returns.
        Glide.with(imageView.context).load(resizeUrl).into(imageView)
    }

    private fun setTime(
        widgetConfig: NewsWidgetConfig,
        viewGroup: ViewGroup
    ) {
        val appwidgetTime = viewGroup.findViewById<TextView>(R.id.appwidgetTime)
        // When enabled, the label shows the moment the preview is drawn, formatted from epoch
        // milliseconds.
        if (widgetConfig.isUpdateTimeVisible) {
            appwidgetTime.text = Date().time.formatTime()
            appwidgetTime.show()

        } else {
            appwidgetTime.hide()
        }
    }

    /**
     * The preview always uses the dark variant of the update icon.
     */
    private fun setIconUpdate(viewGroup: ViewGroup) {
        viewGroup.findViewById<ImageView>(R.id.appwidgetUpdateIcon)
            .setImageDrawable(ContextCompat.getDrawable(viewGroup.context, R.drawable.ic_update_dark))
    }

    private fun setComments(widget: NewsDetailsWidget, viewGroup: ViewGroup) {
        val textComments = viewGroup.findViewById<TextView>(R.id.appwidgetComments)
        val imageComments = viewGroup.findViewById<ImageView>(R.id.appwidgetImageComments)

        // For example, 5 comments give "5" and the number is shown, while 0 gives "0" and both the
        // number and its icon are hidden.
        val comments = widget.commentsCount.toString()
        if (comments.isNotEmpty() && comments != "0") {
            // The icon is not made visible in this branch, so it keeps whatever visibility it
            // already has.
            textComments.visibility = View.VISIBLE
            textComments.text = comments
        } else {
            textComments.visibility = View.GONE
            imageComments.visibility = View.GONE
        }
    }

    private fun setViews(widget: NewsDetailsWidget, viewGroup: ViewGroup) {
        val textViews = viewGroup.findViewById<TextView>(R.id.appwidgetViews)
        val imageViews = viewGroup.findViewById<ImageView>(R.id.appwidgetImageViews)

        val views = widget.viewsCount.toString()

        // Any value other than "0" shows the count; "0" hides both the count and its icon.
        if (views.isNotEmpty() && views != "0") {
            textViews.visibility = View.VISIBLE
            textViews.text = views
        } else {
            textViews.visibility = View.GONE
            imageViews.visibility = View.GONE
        }
    }

    override fun updateWidgetUI(
        widgetData: NewsDetailsWidget,
        widgetConfig: NewsWidgetConfig,
        remoteViews: RemoteViews,
        context: Context
    ) {

        // Image loading starts first because it completes later; the other calls only record
        // operations on remoteViews.
        setRemoveViewImage(widgetData, remoteViews, context)
        setRemoteViewTitle(widgetData, remoteViews)
        setRemoteViewTime(widgetConfig, remoteViews)
        setRemoteViewComments(widgetData, remoteViews)
        setRemoteViewViews(widgetData, remoteViews)
        setRemoteViewWidgetClick(widgetData, remoteViews, context)
        // The 4x2 provider class is passed so the update icon belongs to this widget size's
        // provider.
        setRemoteViewUpdateIcon(remoteViews, NewsWidgetProvider4x2::class.java, context)
    }

    private fun setRemoveViewImage(
        widgetData: NewsDetailsWidget,
        remoteViews: RemoteViews,
        context: Context
    ) {
        // The target is given the image view id, these RemoteViews and this widget's id, which it
        // needs to put the bitmap into this widget.
        val target = WidgetImageTarget(context, R.id.appwidgetImage, remoteViews, getWidgetID())
        val imgUrl = widgetData.imageUrl
        val size = ImageSize(imgUrl, width = context.screenWidth)
        val resizeUrl = size.buildResizeUrl()
        // The application context keeps the request alive independently of any short-lived
        // component, and asBitmap matches a target that takes a bitmap.
        Glide.with(context.applicationContext).asBitmap().load(resizeUrl).into(target)
        // The view is made visible immediately, before the bitmap has arrived.
        remoteViews.setViewVisibility(R.id.appwidgetImage, View.VISIBLE)
    }

    private fun setRemoteViewTime(
        widgetConfig: NewsWidgetConfig,
        remoteViews: RemoteViews
    ) {

        // The shown time is the moment of this update, not a time taken from the article.
        if (widgetConfig.isUpdateTimeVisible) {
            remoteViews.setTextViewText(
                R.id.appwidgetTime,
                Date().time.formatTime()
            )
            remoteViews.setViewVisibility(R.id.appwidgetTime, View.VISIBLE)
        } else {
            remoteViews.setViewVisibility(R.id.appwidgetTime, View.GONE)
        }
    }

    /**
     * Unlike the other helpers, this one is public, so code outside the class can refresh the
     * counter on a RemoteViews.
     */
    fun setRemoteViewComments(
        widgetData: NewsDetailsWidget,
        remoteViews: RemoteViews
    ) {
        val comments = widgetData.commentsCount.toString()
        // Each branch changes the icon and the number together, so they always match.
        if (comments.isNotEmpty() && comments != "0") {
            remoteViews.setTextViewText(R.id.appwidgetComments, comments)
            remoteViews.setViewVisibility(R.id.appwidgetImageComments, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.appwidgetComments, View.VISIBLE)
        } else {
            remoteViews.setViewVisibility(R.id.appwidgetImageComments, View.GONE)
            remoteViews.setViewVisibility(R.id.appwidgetComments, View.GONE)

        }
    }

    /**
     * Also public, and it keeps the same zero rule: "0" hides the icon and the count.
     */
    fun setRemoteViewViews(
        widgetData: NewsDetailsWidget,
        remoteViews: RemoteViews
    ) {
        val views = widgetData.viewsCount.toString()
        if (views.isNotEmpty() && views != "0") {
            remoteViews.setTextViewText(R.id.appwidgetViews, views)
            remoteViews.setViewVisibility(R.id.appwidgetImageViews, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.appwidgetViews, View.VISIBLE)
        } else {
            remoteViews.setViewVisibility(R.id.appwidgetImageViews, View.GONE)
            remoteViews.setViewVisibility(R.id.appwidgetViews, View.GONE)
        }
    }

    /**
     * Both list hooks have empty bodies, so any list passed in is ignored.
     */
    override fun updateListWidgetPreview(
        widgetData: List<NewsDetailsWidget>,
        widgetConfig: NewsWidgetConfig,
        viewGroup: ViewGroup
    ) {
    }

    override fun updateListWidgetUI(
        list: List<NewsDetailsWidget>,
        widgetConfig: NewsWidgetConfig,
        views: RemoteViews,
        requireContext: Context
    ) {

    }

    /**
     * This height uses its own 4x2 dimension, unlike the 4x1 height.
     */
    override fun getWidgetHeight(context: Context): Int = context.resources.getDimensionPixelSize(R.dimen.widget_preview_4x2_height)

    /**
     * The width cap reads the 4x1 dimension, so the 4x2 preview is as wide as the 4x1 one and only
     * its height differs.
     */
    override fun getWidgetWidth(context: Context): Int {
        // Screen width minus standard_margin on both sides; for example, 1080 px with a 32 px
        // margin gives 1016.
        val screenWidth = context.screenWidth - 2 * context.resources.getDimensionPixelSize(R.dimen.standard_margin)
        val maxWidth = context.resources.getDimensionPixelSize(R.dimen.widget_4x1_preview_width)
        // The smaller value wins: with a 950 px maximum, the 1016 from the example above becomes
        // 950.
        return min(screenWidth, maxWidth)
    }

}
