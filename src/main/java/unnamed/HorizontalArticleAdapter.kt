/*
 * Adapter delegate that renders each ArticleItem in a list as a fixed-width horizontal card.
 * onBindViewHolder casts the item and passes its NewsDetails to the holder's bind, which fills the
 * title, the counters and the rounded main photo loaded through Glide. bind also installs click
 * handlers that send the news id to NewsClickListener and recolour the title as read. onRecycled
 * clears the photo through ImageClearer.
 */
package unnamed

import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R

class HorizontalArticleAdapter(
    private val clickListener: NewsClickListener,
    private val glide: com.bumptech.glide.RequestManager,
    private val currentRegionId: Int
) : AdapterDelegate<List<Any>?>() {

    /**
     * Only ArticleItem positions are claimed, which lets onBindViewHolder cast without checks.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean =
        items[position] is ArticleItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = HorizontalArticleViewHolder(
        parent.inflate(R.layout.list_article_horizontal)
    )

    /**
     * payloads are ignored, so every bind redraws the whole card.
     */
    override fun onBindViewHolder(
        items: List<Any>,
        i: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        (holder as HorizontalArticleViewHolder).bind((items[i] as ArticleItem).news)
    }

    private inner class HorizontalArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        Recyclable {

        private val mainPhoto: ImageView = itemView.findViewById(R.id.mainPhoto)
        private val title: TextView = itemView.findViewById(R.id.title)
        private val views: TextView = itemView.findViewById(R.id.views)
        private val comments: TextView = itemView.findViewById(R.id.comments)
        private val discuss: TextView = itemView.findViewById(R.id.discuss)
        private val commentsIcon: ImageView = itemView.findViewById(R.id.commentsIcon)
        private val commentsLayout: LinearLayout = itemView.findViewById(R.id.comments_layout)
        private val viewsIcon: ImageView = itemView.findViewById(R.id.viewsIcon)

        /**
         * Both title colours are resolved once per holder and reused on each bind.
         */
        private val textColor = ContextCompat.getColor(itemView.context, R.color.text_color)
        private val readMarkTextColor = ContextCompat.getColor(
            itemView.context, R.color.read_mark_text_color
        )

        fun bind(newsData: NewsDetails) {
            //set size
            itemView.layoutParams.width = ImageUtils.getCardWidth(itemView.context)

            HtmlTextUtils.setHtmlText(title, newsData.title, null)

            ImageUtils.bindTitle(title, newsData, textColor, readMarkTextColor)

            // hide views and comments counters for region 478
            if (currentRegionId == 478) {
                // When currentRegionId equals 478, counters are bound with comments disallowed and
                // every counter view is then hidden, so whatever bindCounters showed ends up
                // invisible.
                ImageUtils.bindCounters(
                    comments, commentsIcon, newsData.commentsCount, itemView.context, discuss, false
                )

                views.hide()
                viewsIcon.hide()
                comments.hide()
                discuss.hide()
                commentsIcon.hide()
            } else {
                ImageUtils.bindCounters(
                    comments, commentsIcon, newsData.commentsCount, itemView.context, discuss,
                    isCommentsAllowed = newsData.isCommentsAllowed
                )

                // The view count is shown as its plain number, for example 1520 as "1520".
                views.text = "${newsData.viewsCount}"
            }

            // A missing photo gives an empty URL, which still goes through buildResizeUrl and
            // Glide; the resize width is the screen width, not the card width.
            val mainImageUrl = newsData.mainPhoto?.url ?: ""
            loadImage(
                DateUtils.buildResizeUrl(
                    ImageSize(
                        url = mainImageUrl,
                        width = DateUtils.getScreenWidth(itemView.context)
                    )
                )
            )

            // Analytics are logged before navigation, and the title is recoloured last.
            itemView.setOnClickListener {
                logEvents()
                clickListener.onListItemClicked(newsData.newsId)
                markAsRead()
            }
            // The comments area opens comments without logging analytics.
            commentsLayout.setOnClickListener {
                clickListener.onCommentsIconClicked(newsData.newsId)
                markAsRead()
            }
        }

        /**
         * Only the on-screen title colour changes; nothing here records the read state.
         */
        private fun markAsRead() {
            title.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.read_mark_text_color
                )
            )
        }

        private fun loadImage(imageUrl: String) {
            // The placeholder is a plain background colour and the load does not animate;
            // CenterCrop runs first, then only the top two corners are rounded by 15dp.
            val requestOptions: RequestOptions =
                RequestOptions().dontAnimate().placeholder(
                    ColorDrawable(
                        ContextCompat.getColor(itemView.context, R.color.background_middle)
                    )
                )
                    .transform(
                        CenterCrop(), GranularRoundedCorners(
                            15.dpToPx(), 15.dpToPx(), 0f, 0f
                        )
                    )
            glide.load(Uri.parse(imageUrl))
                .apply(requestOptions)
                .into(mainPhoto)
        }

        private fun logEvents() {
            val screenType = CommentsScreenType.Netlenka
            // absoluteAdapterPosition is read at click time, so it reflects the card's current
            // position.
            AnalyticsTracker.track(ListItemEvent(screenType, absoluteAdapterPosition))
            AnalyticsTracker.track(ClickEvent(EventCategory.Netlenka, EventType.Click))
            AnalyticsTracker.track(CommentListScreenEvent(screenType))
        }

        override fun onRecycled() {
            ImageClearer.clear(mainPhoto)
        }
    }
}
