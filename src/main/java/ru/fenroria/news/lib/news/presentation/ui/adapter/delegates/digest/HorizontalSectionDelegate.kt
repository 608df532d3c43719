/*
 * Shows a section as a titled horizontal carousel of news items. The delegate takes
 * CollectionSection entries or a LayoutNewsItem wrapping one. onBindViewHolder works out the
 * DigestSection, runs the wrapper's action and logs a view event; bindSection then picks the
 * header, adapter and divider by section type. Nested lists share the caller's RecycledViewPool,
 * and a PositionStore keyed by the outer adapter position keeps each row's scroll offset across
 * rebinds.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.ui.snap.RecyclerViewSnapHelper
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.ui.adapter.NewNewsAdapter
import ru.fenroria.news.lib.news.presentation.ui.adapter.NewsAdapter
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.CollectionSection
import unnamed.DigestSection
import unnamed.EventAction
import unnamed.LayoutNewsItem
import unnamed.NewsClickListener
import unnamed.NewsSection
import unnamed.PositionStore
import unnamed.SectionSource
import unnamed.SubsectionsGroup
import unnamed.ViewUtils

class HorizontalSectionDelegate(private val recycledViewPool: RecyclerView.RecycledViewPool,
                                private val onSectionClickListener: NewsClickListener,
                                private val listStateController: PositionStore,
                                private val glide: RequestManager,
                                private val currentRegionId: Int) : AdapterDelegate<List<Any>?>() {


    /**
     * Only CollectionSection, bare or wrapped, is matched here; the SubsectionsGroup branches in
     * onBindViewHolder are reached only when a matched section also has that type.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return (items[position] is LayoutNewsItem && (items[position] as LayoutNewsItem).section is CollectionSection)
                || items[position] is CollectionSection
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val vh = holder as ViewHolder
        val section: DigestSection
        val content = items[position]
        // A wrapped section is used as a SubsectionsGroup when it is one and otherwise cast to
        // CollectionSection; isForViewType ensures that cast holds for the entries this delegate
        // receives.
        if (content is LayoutNewsItem) {
            val section1 = content.section
            section = if (section1 is SubsectionsGroup) {
                section1
            } else section1 as CollectionSection
            content.action.perform(vh.itemView)
        } else if (content is SubsectionsGroup) {
            section = content
        } else {
            section = content as CollectionSection
        }
        // Logged on every bind, so scrolling a row off screen and back logs another view.
        AnalyticsTracker.track(AnalyticsEvent(SectionSource.Netlenka, EventAction.View))
        vh.bindSection(section)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // glide and currentRegionId are not passed; the inner ViewHolder reads them from the
        // delegate.
        return ViewHolder(ViewUtils.inflate(parent, R.layout.section_horizontal_item, false), recycledViewPool, onSectionClickListener, listStateController)
    }

    /**
     * Declared inner so bindSection can use the delegate's glide, currentRegionId and
     * recycledViewPool.
     */
    private inner class ViewHolder(
            itemView: View,
            recycledViewPool: RecyclerView.RecycledViewPool,
            private val onSectionClickListener: NewsClickListener,
            private val listStateController: PositionStore) : RecyclerView.ViewHolder(itemView) {
        private val recycler: RecyclerView
        private var newsAdapter: NewsAdapter? = null
        private var title: TextView
        private var divider: View
        private var chevron: View

        init {
            title = itemView.findViewById(R.id.title)
            divider = itemView.findViewById(R.id.view)
            chevron = itemView.findViewById(R.id.chevron)
            recycler = itemView.findViewById(R.id.newsRecyclerView)
            initRecycler(itemView, recycledViewPool)
        }

        private fun initRecycler(view: View, recycledViewPool: RecyclerView.RecycledViewPool) {
            val layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            layoutManager.initialPrefetchItemCount = 6
            recycler.layoutManager = layoutManager
            // The row's size does not depend on its adapter's contents, so adapter changes need no
            // new layout pass for the row itself.
            recycler.setHasFixedSize(true)
            // Sharing one pool lets item views scrolled out of one carousel be reused by other
            // carousels.
            recycler.setRecycledViewPool(recycledViewPool)
            val spacingInPixels = view.context.resources.getDimensionPixelSize(R.dimen.small_margin)

            // Tablets snap the nearest item to the start edge, while phones use LinearSnapHelper,
            // which centres it.
            if (view.context.resources.getBoolean(R.bool.is_tablet)) {
                RecyclerViewSnapHelper(Gravity.START).attachToRecyclerView(recycler)
            } else {
                LinearSnapHelper().attachToRecyclerView(recycler)
            }

            recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        AnalyticsTracker.track(AnalyticsEvent(SectionSource.Netlenka, EventAction.Scroll))
                    }
                }

                // stores the first fully visible item so the row can restore its scroll position
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        // Keyed by the outer row position, so each carousel keeps its own offset;
                        // the same key is read in bindSection.
                        listStateController.putPosition(adapterPosition, position)
                    }
                }
            })
        }

        /**
         * Shows the chevron and makes the title clickable only when the config has a link.
         */
        private fun bindLink(r: CollectionSection) {
            if (r.config.link.isNotEmpty()) {
                ViewUtils.show(chevron)
                title.setOnClickListener { v -> onSectionClickListener.onSectionLinkClicked(r.config.link, r.config.title) }
            } else {
                ViewUtils.hide(chevron)
                // The listener is cleared explicitly, so a reused holder does not keep the
                // previous section's link.
                title.setOnClickListener(null)
            }
        }

        /**
         * The two type checks are separate ifs, and the scroll restore at the end runs whatever
         * the type.
         */
        fun bindSection(sectionItem: DigestSection) {
            if (sectionItem is CollectionSection) {
                ViewUtils.show(title)
                ViewUtils.hide(divider)
                // An empty title falls back to the news_title string resource.
                if (sectionItem.title.isEmpty()) {
                    title.text = itemView.context.resources.getString(R.string.news_title)
                } else {
                    title.text = sectionItem.title
                }
                // A new adapter is created on each bind instead of refilling the previous one.
                newsAdapter = NewsAdapter(onSectionClickListener, glide, null, currentRegionId)
                recycler.adapter = newsAdapter
                newsAdapter?.setItems(sectionItem.items)
                newsAdapter?.notifyDataSetChanged()
                bindLink(sectionItem)
            }
            if (sectionItem is NewsSection) {
                ViewUtils.hide(title)

                // The divider shows on phones only; a NewsSection always hides the title.
                if (itemView.context.resources.getBoolean(R.bool.is_tablet)) {
                    ViewUtils.hide(divider)
                } else {
                    ViewUtils.show(divider)
                }

                // recycledViewPool here is the delegate's property, since the ViewHolder
                // constructor parameter is not stored.
                val adapter = NewNewsAdapter(onSectionClickListener, recycledViewPool)
                recycler.adapter = adapter
                adapter.setItems(sectionItem.items)
                adapter.notifyDataSetChanged()
            }
            // Runs after the new adapter is set, so the stored index applies to the items just
            // loaded.
            recycler.scrollToPosition(listStateController.getPosition(adapterPosition))
        }
    }
}
