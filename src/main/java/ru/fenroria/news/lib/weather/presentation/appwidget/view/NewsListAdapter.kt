/*
 * Binds a list of NewsDetailsWidget items to rows inflated from item_app_widget for an
 * AdapterView, reusing convertView when one is passed. getView sets the title, then hands the same
 * row to three helpers: the view count and the comment count each hide their number and icon at
 * zero. The photo is hidden when there is no image URL, and otherwise Glide loads it
 * asynchronously from a resized URL. Item ids are plain positions.
 */
package ru.fenroria.news.lib.weather.presentation.appwidget.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import ru.fenroria.news.lib.weather.R
import ru.fenroria.news.lib.weather.presentation.appwidget.model.NewsDetailsWidget

import unnamed.DateUtils
import unnamed.ImageSize

class NewsListAdapter constructor(val items: List<NewsDetailsWidget>) : BaseAdapter() {

    override fun getCount(): Int = items.size
    override fun getItem(position: Int): NewsDetailsWidget = items[position]
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A reused row keeps the text and visibility the previous item left, so each helper below
        // sets both the shown and the hidden branch explicitly.
        val v = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.item_app_widget, parent, false)
        val item = getItem(position)

        v.findViewById<TextView>(R.id.appwidgetTitle)?.apply {
            text = item.title
        }

        setViews(item, v)
        setComments(item, v)
        setImage(item, v)
        return v
    }

    private fun setImage(newsDetailsWidget: NewsDetailsWidget?, v: View?) {
        // A row layout without the photo view skips the image step entirely.
        val img = v?.findViewById<ImageView>(R.id.appwidgetPhoto) ?: return

        if (newsDetailsWidget?.imageUrl.isNullOrEmpty()) {
            img.visibility = View.GONE
        } else {
            val url = newsDetailsWidget?.imageUrl ?: ""
            // The requested width comes from DateUtils.getScreenWidth for this view's context,
            // unlike the fixed 200 the widget factory asks for.
            val resizeUrl = DateUtils.buildResizeUrl(ImageSize(url, width = DateUtils.getScreenWidth(img.context)))
            img.visibility = View.VISIBLE
            // Glide loads asynchronously, and loading into a recycled view replaces the request
            // still bound to it.
            Glide.with(img.context).load(resizeUrl).into(img)
        }
    }

    private fun setViews(newsDetailsWidget: NewsDetailsWidget, v: View?) {
        val views = v?.findViewById<TextView>(R.id.appwidgetViews)
        val imageView = v?.findViewById<ImageView>(R.id.appwidgetImageViews)
        val stringViews = newsDetailsWidget.viewsCount.toString()
        // Example: a count of 0 becomes "0" and hides both the number and its icon, while 12 shows
        // "12" with the icon.
        if (stringViews.isEmpty() || stringViews == "0") {
            views?.visibility = View.GONE
            imageView?.visibility = View.GONE
        } else {
            views?.visibility = View.VISIBLE
            views?.text = stringViews
            imageView?.visibility = View.VISIBLE
        }
    }

    private fun setComments(newsDetailsWidget: NewsDetailsWidget, v: View?) {
        val views = v?.findViewById<TextView>(R.id.appwidgetComments)
        val imageView = v?.findViewById<ImageView>(R.id.appwidgetImageComments)
        val stringComments = newsDetailsWidget.commentsCount.toString()
        if (stringComments.isEmpty() || stringComments == "0") {
            views?.visibility = View.GONE
            imageView?.visibility = View.GONE
        } else {
            views?.visibility = View.VISIBLE
            views?.text = stringComments
            imageView?.visibility = View.VISIBLE
        }
    }
}
