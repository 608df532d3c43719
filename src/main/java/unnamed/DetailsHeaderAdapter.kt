/*
 * Renders the article header row in a RecyclerView list of mixed items. The delegate claims
 * positions that hold a DetailsHeaderItem, creates a holder that remembers the parent's width, and
 * binds the item into it. Binding fills the title and subheader, the views and comments counts,
 * and a row of theme, rubric and format labels; on tablets it then measures the labels against the
 * date to decide where they wrap. The holder registers with the shared ViewsCounter on each bind
 * so that live count changes reach the views text, and it unregisters when recycled.
 */
package unnamed

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.ui.adapter.FontSizeChangeableVewHolder
import ru.fenroria.news.lib.core.ui.widget.LinkTextView
import ru.fenroria.news.lib.core.utils.HtmlTextUtils
import ru.fenroria.news.lib.news.R

/**
 * listener receives photo clicks from the title and subheader and clicks on theme and rubric
 * labels; viewsCounter is shared by every holder this delegate creates.
 */
class DetailsHeaderAdapter(private val listener: PhotoListener, private val fontController: FontController, private val viewsCounter: ViewsCounter, private val currentRegionId: Int) : AdapterDelegate<List<Any>>() {

    public override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // parent.width is read once, at creation, so the label wrapping later measures against
        // that width; before the parent is laid out it is 0.
        return HeaderViewHolder(ViewUtils.inflate(parent, R.layout.details_item_header), fontController, parent.width)
    }

    protected override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is DetailsHeaderItem
    }

    /**
     * payloads are ignored, so a partial update rebinds the whole header.
     */
    protected override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as HeaderViewHolder).bind(items[position] as DetailsHeaderItem)
    }

    private inner class HeaderViewHolder(itemView: View, fontController: FontController, private val width: Int) : FontSizeChangeableVewHolder(itemView, fontController), Recyclable, ViewsCounterListener {

        private val headerContainer = itemView.findViewById<ConstraintLayout>(R.id.headerContainer)

        private val title = itemView.findViewById<LinkTextView>(R.id.title)
        private val subHeader = itemView.findViewById<LinkTextView>(R.id.subHeader)
        private val labelsLayout = itemView.findViewById<FlexboxLayout>(R.id.labelsLayout)
        private val comments = itemView.findViewById<TextView>(R.id.comments)
        private val commentsIcon = itemView.findViewById<ImageView>(R.id.commentsIcon)

        private val date = itemView.findViewById<TextView>(R.id.date)

        private val views = itemView.findViewById<TextView>(R.id.views)
        private val viewsIcon = itemView.findViewById<ImageView>(R.id.viewsIcon)

        private val topLine = itemView.findViewById<View>(R.id.topLine)

        /**
         * Base sizes in pixels, read from the inflated layout before any scaling, so
         * changeFontSize multiplies the original size each time instead of compounding earlier
         * scales.
         */
        private val titleTextSize = title.textSize
        private val subHeaderTextSize = subHeader.textSize
        private val subHeaderTextSizeAlt = subHeader.textSize

        private val dateTextSize = date.textSize

        private fun bindLabels(newsInfo: DetailsHeaderItem, listener: PhotoListener) {
            // Old labels are removed first because holders are reused; the new label views start
            // with fresh layout params, so no earlier isWrapBefore carries over.
            labelsLayout.removeAllViews()
            val inflater = LayoutInflater.from(itemView.context)
            // An empty publishDate leaves the date text unchanged, whether that text came from the
            // layout or from an earlier bind.
            if (newsInfo.publishDate.isNotEmpty()) {
                date.text = DateUtils.formatDate(newsInfo.publishDate, DateUtils.getDayMonthTimeFormat(), false)
            }

            // Labels are added in the order theme, rubric, format, and the FlexboxLayout shows
            // them in that order.
            if (newsInfo.themeLabels.isNotEmpty()) {
                for (themeLabel in newsInfo.themeLabels) {
                    val view = inflater.inflate(R.layout.view_format_label_details, labelsLayout, false)
                    val label: TextView? = view.findViewById(R.id.formatLabel)
                    label?.text = themeLabel.name
                    // The lambda captures this label, so each view reports its own id and name.
                    view.setOnClickListener({ v -> onThemeLabelClicked(listener, themeLabel, v) })
                    labelsLayout.addView(view)
                }
            }

            if (newsInfo.rubricLabels.isNotEmpty()) {
                for (rubricLabel in newsInfo.rubricLabels) {
                    val view = inflater.inflate(R.layout.view_rubric_label_details, labelsLayout, false)
                    val label: TextView? = view.findViewById(R.id.rubricLabel)
                    label?.text = rubricLabel.name
                    view.setOnClickListener({ v -> onRubricLabelClicked(listener, rubricLabel, v) })
                    labelsLayout.addView(view)
                }
            }

            if (newsInfo.formatLabels.isNotEmpty()) {
                for (formatLabel in newsInfo.formatLabels) {
                    val view = inflater.inflate(R.layout.view_format_label_details, labelsLayout, false)
                    val label: TextView? = view.findViewById(R.id.formatLabel)
                    if (label != null) {
                        label.text = formatLabel.name
                    }
                    labelsLayout.addView(view)
                }
            }

            // Wrapping is measured only when ViewUtils reports a tablet; on other devices the
            // layout's own constraints place the labels.
            if (ViewUtils.isTablet(itemView.context)) {
                wrapLabelsIfNeeded()
            }
        }

        private fun onThemeLabelClicked(listener: PhotoListener, themeLabel: FormatLabel, view: View) {
            listener.onThemeClicked(themeLabel.id, themeLabel.name)
        }

        private fun onRubricLabelClicked(listener: PhotoListener, rubricLabel: FormatLabel, view: View) {
            listener.onRubricClicked(rubricLabel.id, rubricLabel.name)
        }

        // Keeps labels beside the date while they fit, otherwise moves the overflow onto a new line
        private fun wrapLabelsIfNeeded() {
            if (labelsLayout.childCount == 0) {
                return
            }

            val labelView = labelsLayout.getChildAt(0)
            val labelViewParam = labelView.layoutParams as FlexboxLayout.LayoutParams

            // UNSPECIFIED with size 0 lets each view measure at its natural, unconstrained width.
            val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            labelView.measure(measureSpec, measureSpec)
            date.measure(measureSpec, measureSpec)
            // Example: a width of 1080, a standard_margin of 32 and a date 200 wide give 1080 - 96
            // - 200 = 784 px for labels.
            val availLabelSpaceWidth = width - itemView.context.resources.getDimensionPixelSize(R.dimen.standard_margin) * 3 - date.measuredWidth

            // When even the first label is wider than the space, the end of labelsLayout is
            // attached to the start of the date in the container's constraints.
            if (labelView.measuredWidth > availLabelSpaceWidth) {
                val set = ConstraintSet()
                set.clone(headerContainer)
                set.connect(R.id.labelsLayout, ConstraintSet.END, R.id.date, ConstraintSet.START)
                set.applyTo(headerContainer)
            }

            // The running total includes horizontal margins, and the first label counts toward it
            // even if it overflows on its own.
            var measuredWidth = labelView.measuredWidth + labelViewParam.leftMargin + labelViewParam.rightMargin
            if (labelsLayout.childCount > 1) {
                for (i in 1 until labelsLayout.childCount) {
                    val othelLabelView = labelsLayout.getChildAt(i)
                    othelLabelView.measure(measureSpec, measureSpec)
                    val otherLabelViewParam = othelLabelView.layoutParams as FlexboxLayout.LayoutParams
                    measuredWidth += othelLabelView.measuredWidth + otherLabelViewParam.leftMargin + otherLabelViewParam.rightMargin
                    // Only the first label that crosses the limit gets isWrapBefore, which starts
                    // a new flex line at it; the loop then stops. Example: with a limit of 784 and
                    // labels 300, 300 and 250 wide including margins, the totals are 600 and then
                    // 850, so the third label wraps.
                    if (measuredWidth > availLabelSpaceWidth) {
                        otherLabelViewParam.isWrapBefore = true
                        break
                    }
                }
            }
        }

        /**
         * Runs on every bind of a reused holder; the viewsCounter registration near the end is
         * undone only by onRecycled.
         */
        fun bind(headerItem: DetailsHeaderItem) {
            startListeningFontChanges()
            HtmlTextUtils.setHtmlText(title, HtmlTextUtils.htmlToPlainText(headerItem.title), null)
            ImageUtils.setPhotoListener(title, listener)
            if (headerItem.subHeader.isNotEmpty()) {
                subHeader.visibility = View.VISIBLE
                HtmlTextUtils.setHtmlText(subHeader, HtmlTextUtils.htmlToPlainText(headerItem.subHeader), null)
                ImageUtils.setPhotoListener(subHeader, listener)
            } else {
                subHeader.visibility = View.GONE
            }
            // The views count and its icon are shown here unconditionally; the region check at the
            // end of bind can hide them again.
            views.visibility = View.VISIBLE
            viewsIcon.visibility = View.VISIBLE
            // Shows the counter's current value; later changes arrive through onViewsCountChanged
            // once this holder is registered below.
            views.text = viewsCounter.count.toString()

            bindLabels(headerItem, listener)

            val res = itemView.context.resources

            // On tablets only the top margin is replaced, with standard_margin, and the top line
            // is shown; the other margins are kept.
            if (res.getBoolean(R.bool.is_tablet)) {
                topLine.visibility = View.VISIBLE
                val layoutParams = headerContainer.layoutParams as ViewGroup.MarginLayoutParams
                val margin = res.getDimensionPixelSize(R.dimen.standard_margin)
                layoutParams.setMargins(layoutParams.leftMargin, margin, layoutParams.rightMargin, layoutParams.bottomMargin)
            } else {
                topLine.visibility = View.GONE
            }

            viewsCounter.addListener(this)
            ImageUtils.setCommentsCount(comments, commentsIcon, headerItem.commentsCount, itemView.context)

            // For region id 478, the views count and its icon are hidden after being shown above.
            if (currentRegionId == 478) {
                ViewUtils.hide(views)
                ViewUtils.hide(viewsIcon)
            }
        }

        /**
         * Each size is the base size times scale, passed through roundSize and set in pixels. For
         * example, a 48 px base at scale 1.25 gives 60 px before rounding.
         */
        override fun changeFontSize(scale: Float) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, roundSize(titleTextSize * scale).toFloat())
            subHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, roundSize(subHeaderTextSize * scale).toFloat())
            subHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, roundSize(subHeaderTextSizeAlt * scale).toFloat())
            date.setTextSize(TypedValue.COMPLEX_UNIT_PX, roundSize(dateTextSize * scale).toFloat())
        }

        public override fun onRecycled() {
            // Unregistering stops count updates from reaching a holder that now shows another item
            // or is idle.
            viewsCounter.removeListener(this)
        }

        public override fun onViewsCountChanged(count: Long) {
            views.text = count.toString()
            // A longer count can need more width, so a new layout pass is requested.
            views.requestLayout()
        }
    }
}
