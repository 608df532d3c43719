/*
 * Shows one plain news entry in the digest list, given either as a bare PlainNewsItem or as a
 * LayoutNewsItem that wraps one. onBindViewHolder unwraps the item, runs the wrapper's action on
 * the row view, and passes the news, the extra-padding flag, the region id and the click position
 * to ViewHolder.bind. bind fills in the title and date, and outside one region also the photo, the
 * view count and the comment info. It then wires the row and the comments area to analytics and to
 * NewsClickListener, and either click turns the title to the read color at once.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.utils.setHtmlText
import ru.fenroria.news.lib.news.R
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.CommentListScreenEvent
import unnamed.CommentsScreenType
import unnamed.EventAction
import unnamed.ImageSize
import unnamed.LayoutNewsItem
import unnamed.ListItemEvent
import unnamed.NewsClickListener
import unnamed.NewsDetails
import unnamed.PlainNewsItem
import unnamed.RequestOptions
import unnamed.RoundedCorners
import unnamed.buildResizeUrl
import unnamed.defaultPattern
import unnamed.dpToPx
import unnamed.formatDate
import unnamed.hide
import unnamed.inflate
import unnamed.setCommentsInfo
import unnamed.setTitleColors
import unnamed.show

class PlainNewsDelegate(
    private val onSectionClickListener: NewsClickListener,
    private val shouldHaveExtraPadding: (Int) -> Boolean,
    private val glide: RequestManager,
    private val currentRegionId: Int
) :
    AdapterDelegate<List<Any>?>() {
    /**
     * Both forms must pass here because onBindViewHolder unwraps the same two cases, so anything
     * accepted here can be cast to PlainNewsItem there.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return (items[position] is LayoutNewsItem && (items[position] as LayoutNewsItem).item is PlainNewsItem) ||
            items[position] is PlainNewsItem
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // The cast holds because every holder for this view type comes from onCreateViewHolder
        // below.
        holder as ViewHolder
        val item = items[position]
        val digestNews = when (item) {
            is LayoutNewsItem -> {
                val digest = item.item as PlainNewsItem
                // The wrapper's action runs on every bind, so a recycled row gets it applied again
                // for its new item.
                item.action.perform(holder.itemView)
                digest
            }

            else -> item as PlainNewsItem
        }

        (holder).bind(digestNews.news, shouldHaveExtraPadding(position), currentRegionId, digestNews.clickPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflatedView = parent.inflate(R.layout.list_item_plain_news)
        return ViewHolder(inflatedView, onSectionClickListener, glide)
    }

    /**
     * Looks up the views and resolves the two title colors once per holder, so each bind only sets
     * data.
     */
    class ViewHolder(
        itemView: View,
        val onSectionClickListener: NewsClickListener,
        val glide: RequestManager
    ) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val date: TextView = itemView.findViewById(R.id.date)
        val comments: TextView = itemView.findViewById(R.id.comments)
        val discuss: TextView = itemView.findViewById(R.id.discuss)
        val commentsIcon: ImageView = itemView.findViewById(R.id.commentsIcon)
        val views: TextView = itemView.findViewById(R.id.views)
        val photo: ImageView = itemView.findViewById(R.id.photo)
        val viewsIcon: ImageView = itemView.findViewById(R.id.viewsIcon)
        private val commentsLayout: LinearLayout = itemView.findViewById(R.id.comments_layout)

        val textColor = ContextCompat.getColor(itemView.context, R.color.text_color)
        private val textReadColor = ContextCompat.getColor(itemView.context, R.color.read_mark_text_color)

        fun bind(newsData: NewsDetails, oddPosition: Boolean, extraPaddingLabel: Int, digestPosition: Int) {

            setHtmlText(title, newsData.title, null)

            title.setTitleColors(newsData, textColor, textReadColor)

            // Both listeners are reassigned on every bind, so the captured newsData and
            // digestPosition always belong to the item currently shown. A row click logs the
            // list-item event, the comment-screen event and the positional click. A click on the
            // comments area logs only the positional click.
            itemView.setOnClickListener {
                logEvents()
                logClickEvent(digestPosition)
                onSectionClickListener.onListItemClicked(newsData.newsId)
                setReadMarkTitle()
            }
            commentsLayout.setOnClickListener {
                logClickEvent(digestPosition)
                onSectionClickListener.onCommentsIconClicked(newsData.newsId)
                setReadMarkTitle()
            }

            itemView.context.resources.getDimensionPixelSize(R.dimen.small_margin)

            // For this region only the title and the date are shown
            if (extraPaddingLabel == 478) {
                comments.hide()
                commentsIcon.hide()
                discuss.hide()
                views.hide()
                viewsIcon.hide()
                photo.hide()
                date.text = formatDate(newsData.publishAt, defaultPattern(), false)
            } else {
                comments.show()
                commentsIcon.show()
                views.show()
                viewsIcon.show()
                photo.show()
                // The requested width is the photo's layout width. A missing main photo URL
                // reaches buildResizeUrl as an empty string.
                loadImage(buildResizeUrl(ImageSize(newsData.mainPhoto?.url.orEmpty(), width = photo.layoutParams.width)))
                views.text = newsData.viewsCount.toString()
                date.text = formatDate(newsData.publishAt, defaultPattern(), false)
                comments.setCommentsInfo(
                    commentsIcon, newsData.commentsCount,
                    itemView.context, discuss,
                    isCommentsAllowed = newsData.isCommentsAllowed

                )
            }
        }

        private fun loadImage(urlStr: String) {
            // The placeholder color fills the view while loading, and dontAnimate skips the fade.
            // CenterCrop runs before the 8 dp rounding, so the corners are cut from the already
            // cropped image.
            val requestOptions = RequestOptions()
                .dontAnimate()
                .placeholder(R.color.background_middle)
                .transform(
                    CenterCrop(),
                    RoundedCorners(8.dpToPx().toInt())
                )
            glide.load(Uri.parse(urlStr)).apply(requestOptions).into(photo)

        }

        private fun logClickEvent(digestPosition: Int) {
            // For example, digestPosition 3 gives the label "NewsLine3".
            val label = "NewsLine$digestPosition"
            val action = EventAction.Click
            AnalyticsTracker.track(
                AnalyticsEvent(
                    action = action,
                    label = label
                )
            )
        }

        private fun logEvents() {
            val type = CommentsScreenType.Digest
            // absoluteAdapterPosition is read at click time, not at bind time, and is
            // RecyclerView.NO_POSITION if the row is no longer bound to an adapter.
            AnalyticsTracker.track(ListItemEvent(type, absoluteAdapterPosition))
            AnalyticsTracker.track(CommentListScreenEvent(type))
        }

        private fun setReadMarkTitle() {
            // This is the same color as textReadColor. It lasts until the next bind, when
            // setTitleColors picks the color again from newsData.
            title.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.read_mark_text_color
                )
            )
        }
    }
}
