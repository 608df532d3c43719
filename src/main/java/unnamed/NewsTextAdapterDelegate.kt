/*
 * Renders NewsItemWrapper entries as text rows through an adapter delegate. onCreateViewHolder
 * inflates the row, and onBindViewHolder passes the item to the inner holder's bind. bind sets the
 * header through setHtmlText, rebuilds the label chips, and sets the date, counters and photo. It
 * also wires click handlers that call markVisited with the current time before notifying the
 * listener. Before parsing, the header HTML has <b> renamed to a custom <bb> tag.
 * BoldBackgroundTagHandler turns that tag into a BackgroundColorSpan with accent background and
 * white text.
 */
package unnamed

import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import org.xml.sax.XMLReader
import ru.fenroria.news.lib.core.ui.widget.LinkTextView
import ru.fenroria.news.lib.news.R

/**
 * currentRegionId is passed into every bind and chooses the photo behaviour. listParams?.theme
 * hides the theme chip that matches it.
 */
class NewsTextAdapterDelegate(
    private val listener: NewsListItemListener,
    private val listItemStyle: ListItemStyle,
    private val listParams: NewsListRequestParams?,
    private val glide: com.bumptech.glide.RequestManager,
    private val currentRegionId: Int
) : AdapterDelegate<List<SectionItem>?>() {

    /**
     * Only the item's type is checked, so this delegate claims every NewsItemWrapper in the list.
     */
    override fun isForViewType(items: List<SectionItem>, position: Int): Boolean {
        val item = items[position]
        return item is NewsItemWrapper
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val v = parent.inflate(R.layout.list_item_news_text)

        return NewsTextViewHolder(v)
    }

    /**
     * payloads are not read, so partial updates rebind the whole row. Both casts rely on
     * isForViewType having matched this position.
     */
    override fun onBindViewHolder(
        items: List<SectionItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        (holder as NewsTextViewHolder).bind(
            items[position] as NewsItemWrapper,
            currentRegionId,
            position
        )
    }

    /**
     * The theme id is widened to Long, and its contentFormat text goes to the listener with it.
     */
    private fun onThemeClick(theme: ContentFormat, view: View) {
        listener.onThemeClicked(theme.id.toLong(), theme.contentFormat)
    }

    private fun onRubricClick(rubric: ContentFormat, view: View) {
        listener.onRubricClicked(rubric.id.toLong(), rubric.contentFormat)
    }

    /**
     * Views are looked up once per inflated row and reused across binds. The class is inner so
     * that it can reach listener, listItemStyle, listParams and glide.
     */
    private inner class NewsTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val headerView: LinkTextView = itemView.findViewById(R.id.header)
        private val dateView: TextView = itemView.findViewById(R.id.date)
        private val viewsView: TextView = itemView.findViewById(R.id.views)
        private val labelsLayout: FlexboxLayout = itemView.findViewById(R.id.labelsLayout)
        private val viewsIcon: ImageView = itemView.findViewById(R.id.viewsIcon)
        private val commentsIcon: ImageView = itemView.findViewById(R.id.commentsIcon)
        private val photoView: ImageView = itemView.findViewById(R.id.photo)
        private val commentsView: TextView = itemView.findViewById(R.id.comments)
        private val discussView: TextView = itemView.findViewById(R.id.discuss)

        /**
         * One handler is created per holder and reused for every setHtmlText call, with colors
         * resolved from the row's context.
         */
        private val labelColors = BoldBackgroundTagHandler(
            ContextCompat.getColor(itemView.context, R.color.colorAccent),
            ContextCompat.getColor(itemView.context, R.color.white)
        )

        /**
         * absoluteAdapterPosition is read when the click happens, not when the row was bound, so
         * it reflects the row's current place in the adapter.
         */
        private fun onNewsClick(view: View, newsData: NewsDetails) {
            listItemStyle.markVisited(headerView, System.currentTimeMillis())
            listener.onNewsItemClicked(newsData.newsId, absoluteAdapterPosition)
        }

        private fun onCommentsIconClick(view: View, newsData: NewsDetails) {
            listItemStyle.markVisited(headerView, System.currentTimeMillis())
            listener.onCommentsIconClicked(newsData.newsId)
        }

        /**
         * The comments text uses the same onCommentsIconClicked call as the icon.
         */
        private fun onCommentsTextClick(view: View, newsData: NewsDetails) {
            listItemStyle.markVisited(headerView, System.currentTimeMillis())
            listener.onCommentsIconClicked(newsData.newsId)
        }

        /**
         * The discuss label also routes to onCommentsIconClicked.
         */
        private fun onDiscussClick(view: View, newsData: NewsDetails) {
            listItemStyle.markVisited(headerView, System.currentTimeMillis())
            listener.onCommentsIconClicked(newsData.newsId)
        }

        private fun setHtmlText(s: String, view: TextView) {
            // Only text containing the exact opening <nobr class="_"> goes through the character
            // scan. All other text only gets the <b> to <bb> rename.
            val newS: String = if (s.contains("<nobr class=\"_\">")) {
                try {
                    // Spaces inside <nobr> become non-breaking spaces
                    var s0 = s.replace("&amp;", "&")
                        .replace("<nobr class=\"_\">", "\u00E1")
                        .replace("</nobr>", "\u00E9")
                        .replace("<b>", "<bb>")
                        .replace("</b>", "</bb>")
                    var newS2 = ""
                    // This flag is true between an opening and a closing marker, and only then are
                    // spaces converted.
                    var nobrIteration = false
                    for (c in s0) {
                        when {
                            // The opening marker is consumed and not copied to the output.
                            c == '\u00E1' -> {
                                nobrIteration = true
                                continue
                            }
                            c == ' ' && nobrIteration -> newS2 += "\u00A0"
                            // The closing marker ends the run and is emitted as one extra
                            // non-breaking space.
                            c == '\u00E9' -> {
                                nobrIteration = false
                                newS2 += "\u00A0"
                            }
                            else -> newS2 += c
                        }
                    }
                    newS2
                } catch (e: Exception) {
                    s.replace("<b>", "<bb>").replace("</b>", "</bb>")
                }
            } else s.replace("<b>", "<bb>")
                .replace("</b>", "</bb>")
            // From API 24 the flags overload is used with flags 0, and older versions use the
            // two-argument form. No ImageGetter is given, and labelColors receives the <bb> tags.
            // BufferType.SPANNABLE stores the text as a Spannable.
            view.setText(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(newS, 0, null, labelColors)
                } else {
                    Html.fromHtml(newS, null, labelColors)
                }, TextView.BufferType.SPANNABLE
            )
        }

        /**
         * The image is loaded into photoView without animation, center-cropped, with the
         * background_middle color shown as a placeholder.
         */
        private fun loadImage(s: String) {
            val options = RequestOptions()
                .dontAnimate()
                .placeholder(R.color.background_middle)
                .centerCrop()
            glide.load(Uri.parse(s))
                .apply(options)
                .into(photoView)
        }

        /**
         * Rows are reused, so every view state that can differ between items is set again here.
         * The header gets an &zwj; entity prepended before parsing.
         */
        @Suppress("SetTextI18n")
        fun bind(listNewsItem: NewsItemWrapper, regionId: Int, position: Int) {
            val newsData = listNewsItem.newsDetails
            setHtmlText("&zwj;" + newsData.title, headerView)

            // This applies the item's stored visit timestamp, whereas the click handlers pass the
            // current time.
            listItemStyle.markVisited(headerView, newsData.lastVisitedTimeStamp)

            // The previous item's chips are cleared first. Chips are then added in order: themes,
            // then rubrics, then formats.
            labelsLayout.removeAllViews()
            if (newsData.themes.isNotEmpty()) {
                // A theme is skipped when its id, as a string, equals listParams.theme. When
                // listParams is null the comparison is against null, so every theme is shown.
                newsData.themes.forEach { theme ->
                    if (theme.id.toString() != listParams?.theme) {
                        val view =
                            labelsLayout.inflate(R.layout.view_format_label) as TextView
                        view.text = theme.contentFormat
                        labelsLayout.addView(view)
                        view.setOnClickListener { onThemeClick(theme, it) }
                    }
                }
            }

            // Rubric chips use their own layout and are clickable like theme chips. The format
            // chips added next get no click listener.
            if (newsData.rubrics.isNotEmpty()) {
                newsData.rubrics.forEach { rubric ->
                    val view = labelsLayout.inflate(R.layout.view_rubric_label) as TextView
                    view.text = rubric.contentFormat
                    labelsLayout.addView(view)
                    view.setOnClickListener { onRubricClick(rubric, it) }
                }
            }

            if (newsData.formats.isNotEmpty()) {
                newsData.formats.forEach { format ->
                    val view = labelsLayout.inflate(R.layout.view_format_label) as TextView
                    view.text = format.contentFormat
                    labelsLayout.addView(view)
                }
            }

            dateView.text = formatDate(newsData.publishAt, DateUtils.getDayMonthTimeFormat(), false)

            // Listeners are reassigned on every bind so that each closure captures this item's
            // newsData.
            itemView.setOnClickListener { onNewsClick(it, newsData) }
            commentsIcon.setOnClickListener { onCommentsIconClick(it, newsData) }
            commentsView.setOnClickListener { onCommentsTextClick(it, newsData) }
            discussView.setOnClickListener { onDiscussClick(it, newsData) }

            // A views count of exactly 0 hides both the number and its icon. The text is set only
            // when they are shown.
            val showViewsLayout = newsData.viewsCount != 0L
            viewsView.setVisible(showViewsLayout)
            viewsIcon.setVisible(showViewsLayout)
            if (showViewsLayout) viewsView.text = newsData.viewsCount.toString()

            ImageUtils.bindCounters(
                commentsView,
                commentsIcon,
                newsData.commentsCount,
                itemView.context,
                discussView,
                isCommentsAllowed = newsData.isCommentsAllowed
            )

            // For region 478, the photo is hidden when mainPhoto's url is null or empty. In that
            // branch the views count and icon are also hidden and the comments count is shown,
            // overriding the settings made above. Other regions call loadImage without changing
            // photo visibility.
            if (regionId == 478) {
                if (newsData.mainPhoto?.url.isNullOrEmpty()) {
                    photoView.hide()
                } else {
                    photoView.show()
                    // The resize URL is built from the photo url and photoView's layout width.
                    val size = ImageSize(newsData.mainPhoto?.url ?: "", maxWidth = photoView.layoutParams.width)
                    loadImage(DateUtils.buildResizeUrl(size))
                }
                viewsView.hide()
                viewsIcon.hide()
                commentsView.show()
            } else {
                val size = ImageSize(newsData.mainPhoto?.url ?: "", maxWidth = photoView.layoutParams.width)
                loadImage(DateUtils.buildResizeUrl(size))
            }
        }
    }

    /**
     * Html passes unknown tags to handleTag, which is why bold text is renamed to <bb> beforehand
     * instead of being handled as the built-in <b>.
     */
    class BoldBackgroundTagHandler(
        private val backgroundColor: Int,
        private val textColor: Int
    ) : Html.TagHandler {
        /**
         * This is a zero-length marker recording where a <bb> run opened. It is never drawn and is
         * removed when the run closes.
         */
        private class BoldMarkerSpan

        override fun handleTag(
            opening: Boolean,
            tag: String?,
            output: Editable?,
            xmlReader: XMLReader?
        ) {
            // The custom <bb> tag replaces <b> and is drawn with the given colors
            if (tag != null && tag.equals("bb", ignoreCase = true)) {

                // An opening tag drops a marker at the current end of output. A closing tag
                // replaces the last marker with a BackgroundColorSpan over the text in between.
                if (opening) {
                    // Start the bold span
                    appendMarker(output as SpannableStringBuilder, BoldMarkerSpan())
                } else {
                    applySpan(
                        output as SpannableStringBuilder,
                        BoldMarkerSpan::class.java,
                        BackgroundColorSpan(backgroundColor, textColor)
                    )
                }
            }
        }

        /**
         * The mark is placed at the current length, so getSpanStart later returns the position
         * where the tag opened.
         */
        private fun appendMarker(mText: SpannableStringBuilder, mark: Any) {
            val len = mText.length
            mText.setSpan(mark, len, len, Spannable.SPAN_MARK_MARK)
        }

        /**
         * Example: a marker at 4 and text length 9 on close give repl over 4..9. A marker still at
         * the end (where == len) encloses no text, so it is just removed.
         */
        private fun <T> applySpan(text: SpannableStringBuilder, kind: Class<T>, repl: Any) {
            val len = text.length
            val obj = findLastSpan(text, kind)
            val where = text.getSpanStart(obj)
            text.removeSpan(obj)

            if (where != len) {
                text.setSpan(repl, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        /**
         * Returns the last span getSpans reports across the whole text, or null when there is
         * none.
         */
        private fun <T> findLastSpan(text: Spanned, kind: Class<T>): Any? {
            val spans = text.getSpans(0, text.length, kind)
            return if (spans.isEmpty()) null else spans[spans.size - 1]
        }
    }

    /**
     * Applies both a background and a text color to the paint. Implementing UpdateAppearance marks
     * the span as affecting appearance only.
     */
    class BackgroundColorSpan(
        private val backgroundColor: Int,
        private val textColor: Int
    ) : CharacterStyle(), UpdateAppearance {
        override fun updateDrawState(tp: TextPaint) {
            tp.bgColor = backgroundColor
            tp.color = textColor
        }
    }
}
