/*
 * Binds one news article card in the digest list: label chips, title, date, comment and view
 * counters, and a cover image with rounded top corners loaded through Glide. The placeholder
 * drawable is picked once, at construction, from the night-mode flag. bind() runs for each item.
 * It rebuilds the label row and replaces both click listeners, so a reused holder carries nothing
 * from its previous item. A tap on the card or the comments area logs analytics, passes the news
 * id to the NewsClickListener and, in night mode, recolors the title as read. onRecycled() passes
 * the image view to ImageClearer.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.holders.digest

import android.content.res.Configuration
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.google.android.flexbox.FlexboxLayout

import ru.fenroria.news.lib.core.ui.widget.LinkTextView
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R

import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.CommentListScreenEvent
import unnamed.CommentsScreenType
import unnamed.DateUtils
import unnamed.DimensionConverter
import unnamed.EventAction
import unnamed.ImageClearer
import unnamed.ImageSize
import unnamed.ImageUtils
import unnamed.key
import unnamed.label
import unnamed.ListItemEvent
import unnamed.NewsClickListener
import unnamed.NewsDetails
import unnamed.DigestBlock as NewsSection
import unnamed.Recyclable
import unnamed.RequestOptions
import unnamed.ViewUtils

class ArticleViewHolder(
    private val onSectionClickListener: NewsClickListener,
    private val glide: RequestManager,
    itemView: View,
) : RecyclerView.ViewHolder(itemView), Recyclable {

    /**
     * Placeholder drawable id chosen once per holder; if night mode changes without the view being
     * recreated, the earlier choice stays.
     */
    val holder: Int

    init {
        holder = try {

            val nightMode = itemView.context.resources.configuration.uiMode
            // Masking keeps only the night bits of uiMode. For example, 0x21 & 0x30 gives 0x20,
            // which equals UI_MODE_NIGHT_YES, so the night drawable is chosen.
            if (nightMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES){
                R.drawable.ic_acticle_place_holder_night
            }else{
                R.drawable.ic_acticle_place_holder
            }
        } catch (e: Exception) {
            // If reading the configuration throws, 0 is passed to placeholder() instead of a
            // drawable id.
            0
        }
    }

    val mainPhoto: ImageView = itemView.findViewById(R.id.mainPhoto)
    val title: LinkTextView = itemView.findViewById(R.id.title)
    val date: TextView = itemView.findViewById(R.id.date)
    val labelsLayout: FlexboxLayout = itemView.findViewById(R.id.labelsLayout)
    val views: TextView = itemView.findViewById(R.id.views)
    val comments: TextView = itemView.findViewById(R.id.comments)
    val discuss: TextView = itemView.findViewById(R.id.discuss)
    val commentsIcon: ImageView = itemView.findViewById(R.id.commentsIcon)
    val viewsIcon: ImageView = itemView.findViewById(R.id.viewsIcon)
    private val accentLine: View = itemView.findViewById(R.id.accentLine)

    /**
     * Both colors are resolved once here and passed to applyTitleStyle on every night-mode bind.
     */
    val textColor: Int =
        ContextCompat.getColor(itemView.context, R.color.text_color)
    private val textReadColor: Int =
        ContextCompat.getColor(itemView.context, R.color.read_mark_text_color)
    private val commentsLayout: LinearLayout = itemView.findViewById(R.id.comments_layout)

    private fun loadImage(url: String) {
        // The image is center-cropped first, so the rounding applies to the cropped bitmap. Only
        // the top-left and top-right corners get a 15 radius converted to px; the bottom corners
        // stay square.
        val options = RequestOptions()
            .placeholder(holder)
            .dontAnimate()
            .transform(
                CenterCrop(), GranularRoundedCorners(
                    DimensionConverter.toPx(15),
                    DimensionConverter.toPx(15), 0f, 0f
                )
            )

        glide.load(Uri.parse(url))
            .apply(options as RequestOptions)
            .into(mainPhoto)
    }

    /**
     * The category is the Showcase block name with the bind-time position appended, so position 3
     * produces that name followed by "3".
     */
    private fun logClickEvents(position: Int) {
        AnalyticsTracker.track(
            AnalyticsEvent(
                eventCategory = NewsSection.Showcase.name + position,
                eventAction = EventAction.Click
            )
        )
    }

    /**
     * Reads absoluteAdapterPosition at click time, while logClickEvents uses the position captured
     * when bind() ran.
     */
    private fun logEvents() {
        AnalyticsTracker.track(
            ListItemEvent(
                commentsScreenType = CommentsScreenType.Digest,
                position = absoluteAdapterPosition
            )
        )
        AnalyticsTracker.track(
            CommentListScreenEvent(
                CommentsScreenType.Digest
            )
        )

    }

    /**
     * Has an effect only in night mode; in day mode the title color is left as bind() set it.
     */
    private fun setTextMarkColor() {
        val context = itemView.context
        if (ViewUtils.isNightMode(context)) {
            title.setTextColor(ContextCompat.getColor(itemView.context, R.color.read_mark_text_color))
        }
    }

    fun bind(
        newsData: NewsDetails,
        isOffline: Boolean,
        viewType: Int,
        position: Int
    ) {
        // The holder is reused, so old chips must be removed first or labels from earlier items
        // would pile up.
        labelsLayout.removeAllViews()
        val inflater = LayoutInflater.from(itemView.context)
        // Chips are added in a fixed order: themes, then rubrics, then formats. Theme and rubric
        // chips report their key and label when tapped.
        if (newsData.themes.isNotEmpty()) {
            newsData.themes.forEach { label ->
                val view = inflater.inflate(R.layout.view_format_label_digest, labelsLayout, false)
                val titleTextView = view.findViewById<TextView>(R.id.formatLabel)
                titleTextView.text = label.label
                labelsLayout.addView(view)
                view.setOnClickListener { onSectionClickListener.onThemeClicked(label.key, label.label) }
            }
        }
        if (newsData.rubrics.isNotEmpty()) {
            newsData.rubrics.forEach { label ->
                val view = inflater.inflate(R.layout.view_rubric_label_digest, labelsLayout, false)
                val titleTextView = view.findViewById<TextView>(R.id.rubricLabel)
                titleTextView.text = label.label
                labelsLayout.addView(view)
                view.setOnClickListener { onSectionClickListener.onRubricClicked(label.key, label.label) }
            }
        }
        // Format chips reuse the theme chip layout and get no click listener.
        if (newsData.formats.isNotEmpty()) {
            newsData.formats.forEach { label ->
                val view = inflater.inflate(R.layout.view_format_label_digest, labelsLayout, false)
                val titleTextView = view.findViewById<TextView>(R.id.formatLabel)
                titleTextView.text = label.label
                labelsLayout.addView(view)
            }
        }
        // The accent line is hidden on every bind of this holder.
        ViewUtils.setVisible(accentLine, false)
        title.text = HtmlTextUtils.htmlToPlainText(newsData.title)
        date.text = DateUtils.formatDate(
            newsData.publishAt,
            DateUtils.getDayMonthTimeFormat(),
            false
        )

        // Title styling with the read/unread colors applies only in night mode.
        if (ViewUtils.isNightMode(itemView.context)) {
            ImageUtils.applyTitleStyle(title, newsData, textColor, textReadColor)
        }
        ImageUtils.setCommentsInfo(
            comments,
            commentsIcon,
            newsData.commentsCount,
            itemView.context,
            discuss,
            isCommentsAllowed = newsData.isCommentsAllowed
        )
        views.text = newsData.viewsCount.toString()
        // This view type shows the comment counter instead of the views counter
        if (viewType == 478) {
            ViewUtils.hide(views)
            ViewUtils.hide(viewsIcon)
            ViewUtils.show(comments)
            ViewUtils.show(commentsIcon)
            ViewUtils.hide(discuss)
        }

        // When mainPhoto is null, the empty string is still sent through buildResizeUrl and
        // loadImage.
        val url = newsData.mainPhoto?.url ?: ""
        // The resize request asks for the full screen width as the maximum.
        val size = DateUtils.getScreenWidth(itemView.context)
        val imageSize = ImageSize(
            url = url,
            maxWidth = size
        )
        val realUrl = DateUtils.buildResizeUrl(imageSize)
        loadImage(realUrl)


        // Listeners are set again on every bind so they capture this item's newsData and position.
        // Analytics are logged before navigating, and the title is recolored last.
        itemView.setOnClickListener {
            logEvents()
            logClickEvents(position)
            onSectionClickListener.onListItemClicked(newsData.newsId)
            setTextMarkColor()

        }

        // A tap on the comments area logs only the position click event, not the list-item and
        // comment-screen events.
        commentsLayout.setOnClickListener {
            logClickEvents(position)
            onSectionClickListener.onCommentsIconClicked(newsData.newsId)
            setTextMarkColor()
        }
    }

    override fun onRecycled() {
        ImageClearer.clear(mainPhoto)
    }
}
