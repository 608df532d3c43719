/*
 * Binds small article rows in a delegate-based RecyclerView list. It accepts either a bare
 * SmallArticleItem or a LayoutNewsItem that wraps one and also carries a layout.
 * onCreateViewHolder inflates the row, and onBindViewHolder applies the wrapper's layout, if there
 * is one, before handing the NewsDetails to the holder's bind. bind rebuilds the label chips,
 * fills in the text, counters and date, starts the Glide image load and wires clicks to the shared
 * NewsClickListener. Clicking the row or its comment area also recolors the title as read at once,
 * without waiting for a rebind.
 */
package unnamed

import android.content.res.Configuration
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
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.google.android.flexbox.FlexboxLayout
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R

internal class SmallArticleAdapter constructor(
    private val clickListener: NewsClickListener,
    private val glide: RequestManager,
    private val currentRegionId: Int
) : AdapterDelegate<List<Any>?>() {
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        // Claims both shapes of item, so a plain SmallArticleItem and one wrapped in
        // LayoutNewsItem share this row type; a wrapper around any other kind of item is left to
        // other delegates.
        return ((items[position] is LayoutNewsItem) && ((items[position] as LayoutNewsItem).item is SmallArticleItem))
                || items[position] is SmallArticleItem
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as SmallArticleViewHolder).apply {
            val newsData = when (val item = items[position]) {
                is LayoutNewsItem -> {
                    (item.item as SmallArticleItem).apply {
                        // Inside apply, item still names the LayoutNewsItem local rather than a
                        // member, so the wrapper's layout is applied to the row's root view before
                        // bind runs.
                        item.layout.applyTo(itemView)
                    }
                }
                else -> item as SmallArticleItem
            }

            bind(newsData.news)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return SmallArticleViewHolder(
            parent.inflate(R.layout.list_small_article)
        )
    }


    private inner class SmallArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Recyclable {
        private val mainPhoto = itemView.findViewById<ImageView>(R.id.mainPhoto)
        private val title = itemView.findViewById<TextView>(R.id.title)
        private val date = itemView.findViewById<TextView>(R.id.date)
        private val labelsLayout: FlexboxLayout = itemView.findViewById(R.id.labelsLayout)
        private val views = itemView.findViewById<TextView>(R.id.views)
        private val comments = itemView.findViewById<TextView>(R.id.comments)
        private val discuss = itemView.findViewById<TextView>(R.id.discuss)
        private val commentsIcon = itemView.findViewById<ImageView>(R.id.commentsIcon)
        private val viewsIcon = itemView.findViewById<ImageView>(R.id.viewsIcon)
        private val commentsLayout = itemView.findViewById<LinearLayout>(R.id.comments_layout)
        private val textColor = ContextCompat.getColor(itemView.context, R.color.text_color)
        private val readMarkTextColor = ContextCompat.getColor(itemView.context, R.color.read_mark_text_color)
        /**
         * The placeholder is picked once per holder from the night bits of uiMode:
         * UI_MODE_NIGHT_YES selects the night drawable, any other value selects the day one, and a
         * thrown exception leaves 0.
         */
        private val placeholderRes = try {
            when ((itemView.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)) {
                Configuration.UI_MODE_NIGHT_YES -> R.drawable.ic_acticle_place_holder_night
                else -> R.drawable.ic_acticle_place_holder
            }
        } catch (e: java.lang.Exception) {
            0
        }

        private fun markAsRead() {
            title.setTextColor(ContextCompat.getColor(itemView.context, R.color.read_mark_text_color))
        }

        /**
         * Crops to the view's bounds first and then rounds only the top two corners by 15 dp,
         * leaving the bottom corners square; dontAnimate shows the image in place of the
         * placeholder without a transition.
         */
        private fun loadImage(imageUrl: String) {
            val options = RequestOptions()
                .dontAnimate()
                .placeholder(placeholderRes)
                .transform(
                    CenterCrop(),
                    GranularRoundedCorners(DimensionConverter.toPx(15), DimensionConverter.toPx(15), 0f, 0f)
                )
            glide
                .load(Uri.parse(imageUrl))
                .apply(options)
                .into(mainPhoto)
        }

        fun bind(newsData: NewsDetails) {
            // Holders are reused, so chips from the previous article are removed before the new
            // ones are added, in the order themes, rubrics, formats.
            labelsLayout.removeAllViews()
            if (newsData.themes.isNotEmpty()) {
                newsData.themes.forEach { themeInfo ->
                    val topicView = labelsLayout.inflate(R.layout.view_format_label_digest)
                    topicView.findViewById<TextView>(R.id.formatLabel).text = themeInfo.contentFormat
                    // Theme and rubric chips pass their id as a Long along with their label text;
                    // the format chips below get no click handler.
                    topicView.setOnClickListener { clickListener.onThemeClicked(themeInfo.id.toLong(), themeInfo.contentFormat) }
                    labelsLayout.addView(topicView)
                }
            }
            if (newsData.rubrics.isNotEmpty()) {
                newsData.rubrics.forEach { rubricInfo ->
                    val rubricView = labelsLayout.inflate(R.layout.view_rubric_label_digest)
                    rubricView.findViewById<TextView>(R.id.rubricLabel).text = rubricInfo.contentFormat
                    rubricView.setOnClickListener {
                        clickListener.onRubricClicked(
                            rubricInfo.id.toLong(),
                            rubricInfo.contentFormat
                        )
                    }
                    labelsLayout.addView(rubricView)
                }
            }
            if (newsData.formats.isNotEmpty()) {
                newsData.formats.forEach { formatInfo ->
                    val formatView = labelsLayout.inflate(R.layout.view_format_label_digest)
                    formatView.findViewById<TextView>(R.id.formatLabel).text = formatInfo.contentFormat
                    labelsLayout.addView(formatView)
                }
            }

            HtmlTextUtils.setHtmlText(title, newsData.title, null)
            ImageUtils.applyReadState(title, newsData, textColor, readMarkTextColor)
            ImageUtils.setupComments(
                comments = comments,
                commentsIcon = commentsIcon,
                commentsCount = newsData.commentsCount,
                context = itemView.context,
                discussView = discuss,
                isCommentsAllowed = newsData.isCommentsAllowed

            )
            views.text = "${newsData.viewsCount}"
            date.text = formatDate(newsData.publishAt, DateUtils.getDayMonthTimeFormat(), false)

            // The image request asks for the main photo resized to a maximum width equal to the
            // screen width.
            loadImage(
                buildResizeUrl(
                    ImageSize(
                        newsData.mainPhoto
                            ?.url
                            .orEmpty(),
                        maxWidth = getScreenWidth(itemView.context)
                    )
                )
            )
            // Clicking the row logs a Digest comment-list event, opens the article by newsId and
            // recolors the title right away.
            itemView.setOnClickListener {
                AnalyticsTracker.sendEvent(
                    event = CommentListScreenEvent(CommentsScreenType.Digest)
                )
                clickListener.onListItemClicked(newsData.newsId)
                markAsRead()
            }
            // The comment area has its own listener, so a tap there opens the comments instead of
            // the article, and it also marks the title as read.
            commentsLayout.setOnClickListener {
                clickListener.onCommentsIconClicked(newsData.newsId)
                markAsRead()
            }
            // Region 478 hides the view counter and shows the comment counter
            if (currentRegionId == 478) {
                viewsIcon.hide()
                views.hide()
                comments.show()
                commentsIcon.show()
            }
        }

        /**
         * Hands mainPhoto to ImageClearer once the holder is recycled, before it is bound to
         * another article.
         */
        override fun onRecycled() {
            ImageClearer.clear(mainPhoto)
        }
    }
}
