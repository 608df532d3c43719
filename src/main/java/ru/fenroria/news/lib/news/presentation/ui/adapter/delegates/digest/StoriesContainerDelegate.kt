/*
 * Shows the horizontal stories strip as one row of the digest list, for a DateSection or for a
 * LayoutNewsItem that wraps one. Binding only attaches the holder to StoriesController, which then
 * fills or hides the strip through showStories and hideStories. Each holder owns its own inner
 * StoriesListAdapter. It reports the strip's scroll position to the controller, keyed by the outer
 * row's adapter position, so that position can be restored when the row is shown again. When the
 * row is recycled, the holder reports that to the controller through onRecycled.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.news.R
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.DateSection
import unnamed.EventAction
import unnamed.EventBlock
import unnamed.LayoutNewsItem
import unnamed.NewsClickListener
import unnamed.Recyclable
import unnamed.StoriesController
import unnamed.hide
import unnamed.inflate
import unnamed.show

class StoriesContainerDelegate(
    private val onSectionClickListener: NewsClickListener,
    private val storiesController: StoriesController,
) : AdapterDelegate<List<Any>?>() {

    /**
     * Accepts a DateSection on its own or wrapped in a LayoutNewsItem.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return (items[position] is LayoutNewsItem && (items[position] as LayoutNewsItem).item is DateSection) ||
            items[position] is DateSection
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // The strip's content comes through showStories and hideStories, which the controller calls
        // on the holders it was given here.
        storiesController.attach(holder as ViewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflatedView = parent.inflate(R.layout.section_story)
        return ViewHolder(inflatedView, onSectionClickListener, storiesController)
    }

    private class ViewHolder(
        itemView: View,
        private val onSectionClickListener: NewsClickListener,
        private val storiesController: StoriesController,
    ) : RecyclerView.ViewHolder(itemView), StoriesController.Holder, Recyclable {

        private val storiesList: RecyclerView = itemView.findViewById(R.id.storiesList)
        private var viewBottom: View = itemView.findViewById(R.id.viewBottom)
        private var storiesAdapter: StoriesListAdapter? = StoriesListAdapter(onSectionClickListener)

        /**
         * The scroll listener and the inner adapter are set up once per holder and reused for
         * every bind.
         */
        init {
            storiesList.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Only the start of a drag is logged, so one swipe gives one event instead
                        // of one per scroll frame, and the scrollToPosition call in showStories
                        // logs nothing.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            AnalyticsTracker.track(
                                AnalyticsEvent(
                                    EventBlock.StoriesBlock,
                                    EventAction.Scroll
                                )
                            )
                        }
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // This cast requires storiesList to have a LinearLayoutManager; any other
                        // layout manager throws here.
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val position: Int = layoutManager.findFirstCompletelyVisibleItemPosition()

                        // Saving is skipped while the row has no adapter position, because the
                        // save is keyed by that position.
                        if (absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                            storiesController
                                .saveScrollPosition(absoluteAdapterPosition, position)
                        }
                    }
                }
            )
            storiesList.adapter = storiesAdapter
        }

        override fun hideStories() {
            storiesList.hide()
            viewBottom.hide()
        }

        override fun showStories(storiesContainer: DateSection) {
            storiesList.show()
            viewBottom.show()
            // The saved position is restored only after the new items are set, so the index refers
            // to the list now shown.
            storiesAdapter?.setItems(storiesContainer.items)
            storiesList.scrollToPosition(storiesController.getScrollPosition(absoluteAdapterPosition))
        }

        override fun clear() {
            // ignore
        }

        override fun onRecycled() {
            // Hands the holder back to the controller when RecyclerView recycles it, as the
            // counterpart of the attach call made in onBindViewHolder.
            storiesController.onViewRecycled(this)
        }
    }
}
