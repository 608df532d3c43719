/*
 * Binds one news row in a digest list: headline, comment and view counts, a thumbnail and, for
 * trending items, a rank number. isForViewType picks out news items, bare or inside a layout
 * wrapper; onBindViewHolder unwraps them and runs the wrapper's action on the row, and the
 * ViewHolder fills the views. The image shape given to the delegate decides whether the thumbnail
 * is cropped to a rectangle or a circle. Clicks go to the NewsClickListener and at once recolor
 * the headline to the read color; trending items also send analytics first.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest

import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R
import unnamed.AnalyticsSource
import unnamed.AnalyticsTracker
import unnamed.ActionEvent
import unnamed.CommentListScreenEvent
import unnamed.CommentsScreenType
import unnamed.EventAction
import unnamed.ImageShape
import unnamed.ImageSize
import unnamed.ImageUtils
import unnamed.ListItemEvent
import unnamed.LayoutNewsItem
import unnamed.ListNewsItem
import unnamed.NewsClickListener
import unnamed.PreviewImage
import unnamed.Trend
import unnamed.TrendingItem
import unnamed.applyTitleStyle
import unnamed.inflate
import unnamed.DiskCacheStrategy
import unnamed.setCommentsInfo
import unnamed.RequestOptions

class NewsItemDelegate(
    private val shape: ImageShape,
    private val onSectionClickListener: NewsClickListener
) : AdapterDelegate<List<Any>?>() {

    // Accepts a news item either bare or wrapped in a layout item
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        val dataItem = items[position]

        // Only wrappers around a news item match here; other wrapped items fall through to the
        // bare type check and are rejected.
        if (dataItem is LayoutNewsItem && dataItem.item is ListNewsItem) {
            return true
        }

        return items[position] is ListNewsItem
    }

    override fun onBindViewHolder(items: List<Any>, i: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val newsHolder = holder as ViewHolder

        val dataItem = items[i]
        val digestItem: ListNewsItem

        // The wrapper's action gets the row view before the news content is bound.
        if (dataItem is LayoutNewsItem) {
            digestItem = dataItem.item as ListNewsItem
            dataItem.action.bindView(newsHolder.itemView)
        } else {
            digestItem = dataItem as ListNewsItem
        }

        newsHolder.bind(digestItem, shape)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = parent.inflate(R.layout.list_item_news)
        return ViewHolder(inflater)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val image: ImageView = itemView.findViewById(R.id.image)
        val title: TextView = itemView.findViewById(R.id.title)
        val position: TextView = itemView.findViewById(R.id.position)
        val comments: TextView = itemView.findViewById(R.id.comments)
        val discuss: TextView = itemView.findViewById(R.id.discuss)
        val commentsIcon: ImageView = itemView.findViewById(R.id.commentsIcon)
        val views: TextView = itemView.findViewById(R.id.views)
        private val commentsLayout: LinearLayout = itemView.findViewById(R.id.comments_layout)
        val viewsIcon: ImageView = itemView.findViewById(R.id.viewsIcon)
        /**
         * Unread headline color, passed together with the read color and the news details to
         * applyTitleStyle.
         */
        val textColor : Int = ContextCompat.getColor(itemView.context, R.color.text_color)
        private val textReadColor = ContextCompat.getColor(itemView.context, R.color.read_mark_text_color)

        private fun loadImage(url: String, requestOptions: RequestOptions) {


            Glide.with(itemView)
                .load(Uri.parse(url))
                .apply(requestOptions)
                .into(image)

        }

        /**
         * Sends three events, all typed as Top5, with the given number as the list-item source;
         * the click handler passes the trending rank.
         */
        private fun logEvents(source: Int) {
            val type = CommentsScreenType.Top5
            AnalyticsTracker.track(ListItemEvent(type, source))
            AnalyticsTracker.track(ActionEvent(AnalyticsSource.Top5, EventAction.Click))
            AnalyticsTracker.track(CommentListScreenEvent(type))
        }

        private fun setTitleText(listNewsItem: ListNewsItem) {
            val newsDetails = listNewsItem.newsDetails
            val title = newsDetails.title
            // Trending headlines are reduced from HTML to plain text, while other headlines are
            // rendered as HTML into the view; both then go through applyTitleStyle.
            if(listNewsItem is TrendingItem) {
                    setTrendingTitle(title,newsDetails.trend)
            }
            else {
                    HtmlTextUtils.setHtmlText(this.title,newsDetails.title,null)
            }
            applyTitleStyle(this.title,newsDetails,textColor,textReadColor)

        }

        private fun setTrendingTitle(title: String, trend: Trend) {
            val finalText = HtmlTextUtils.htmlToPlainText(title)
            this.title.text = finalText
        }

        fun bind(listNewsItem: ListNewsItem, shape: ImageShape) {
            val newsDetails = listNewsItem.newsDetails
            setTitleText(listNewsItem)
            val cc = newsDetails.commentsCount
            val context = itemView.context
            setCommentsInfo(comments,commentsIcon,cc,context,discuss,isCommentsAllowed = newsDetails.isCommentsAllowed)

            views.text = newsDetails.viewsCount.toString()

            // Only trending items show the rank; others set it to GONE, so a recycled row that
            // last showed a trending item loses its number.
            val isTrendingItem = listNewsItem is TrendingItem
            if (isTrendingItem) {
                position.visibility = View.VISIBLE
                position.text = (listNewsItem as TrendingItem).position.toString()
            } else {
                position.visibility = View.GONE
            }

            val placeholderSquare = ColorDrawable(
                ContextCompat
                    .getColor(
                        itemView.context,
                        R.color.background_middle
                    )
            )

            // Both shapes skip the animation and use the ALL disk cache strategy; rectangles get a
            // flat color placeholder and center crop, circles get a round drawable placeholder and
            // circle crop.
            val options: RequestOptions = when (shape) {
                ImageShape.RECTANGLE -> RequestOptions()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholderSquare)
                    .centerCrop()

                ImageShape.CIRCLE -> RequestOptions()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.placeholder_round
                        )
                    )
                    .circleCrop()
            }

            var url = ""
            // Trending items skip the main photo lookup and resize step; other items request the
            // main photo resized to width 400, and a missing photo gives the builder an empty
            // source URL.
            if(!isTrendingItem) {
                val preview: PreviewImage? = newsDetails.mainPhoto
                val imageUrl = preview?.url ?: ""
                url = ImageUtils.buildResizeUrl(ImageSize(imageUrl, width = 400))
            }

            loadImage(url, options)

            // Listeners are reset on every bind so they capture the currently bound item; the
            // headline switches to the read color right after the listener call, without waiting
            // for a rebind.
            itemView.setOnClickListener {

                // Analytics are sent before the click is forwarded.
                if (listNewsItem is TrendingItem) {
                    logEvents(listNewsItem.position)
                }

                onSectionClickListener.onListItemClicked(newsDetails.newsId)
                title.setTextColor(ContextCompat.getColor(itemView.context, R.color.read_mark_text_color))

            }

            // A tap on the comments area reports onCommentsIconClicked instead of a list click,
            // and also recolors the headline as read.
            commentsLayout.setOnClickListener {
                onSectionClickListener.onCommentsIconClicked(newsDetails.newsId)
                title.setTextColor(ContextCompat.getColor(itemView.context, R.color.read_mark_text_color))
            }

        }
    }
}
