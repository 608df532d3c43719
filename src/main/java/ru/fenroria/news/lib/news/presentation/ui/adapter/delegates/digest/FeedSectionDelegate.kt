/*
 * Shows a horizontal row whose items come from a FeedController rather than from the list entry
 * itself. The delegate takes entries that are an AdsPlaceholder or a LayoutNewsItem wrapping one.
 * Binding runs the wrapper's action and then subscribes the view holder to the controller. When
 * onItemsLoaded arrives, the row is made visible, filled through FeedAdapter and scrolled to the
 * index the PositionStore holds for this row. Scrolling writes the first fully visible index back
 * under the same outer adapter position, and recycling ends the subscription.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.ui.adapter.FeedAdapter
import unnamed.AdsPlaceholder
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.EventAction
import unnamed.FeedController
import unnamed.FeedItem
import unnamed.LayoutNewsItem
import unnamed.NewsClickListener
import unnamed.PositionStore
import unnamed.Recyclable
import unnamed.SectionSource
import unnamed.ViewUtils

class FeedSectionDelegate(private val onSectionClickListener: NewsClickListener,
                          private val listStateController: PositionStore,
                          private val feedController: FeedController,
                          private val glide: RequestManager) : AdapterDelegate<List<Any>?>() {


    /**
     * Matches a bare AdsPlaceholder or a LayoutNewsItem whose section is one; anything else is
     * left to other delegates.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return (items[position] is LayoutNewsItem && (items[position] as LayoutNewsItem).section is AdsPlaceholder)
                || items[position] is AdsPlaceholder
    }

    /**
     * Payloads are ignored, so a partial rebind takes the same path as a full one.
     */
    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val vh = holder as ViewHolder
        val content = items[position]
        if (content is LayoutNewsItem) {
            // Only the LayoutNewsItem wrapper carries an action, and it runs on the row view
            // before the subscription starts.
            content.action.perform(vh.itemView)
        }
        vh.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // feedController is not passed here; the inner ViewHolder reads it from the enclosing
        // delegate.
        return ViewHolder(ViewUtils.inflate(parent, R.layout.section_feed, false), onSectionClickListener, listStateController, glide)
    }

    /**
     * Declared inner so bind and onRecycled can reach the delegate's feedController.
     */
    private inner class ViewHolder(
            itemView: View,
            private val onSectionClickListener: NewsClickListener,
            private val listStateController: PositionStore,
            private val glide: RequestManager) : RecyclerView.ViewHolder(itemView), FeedController.Listener, Recyclable {
        private val recycler: RecyclerView
        /**
         * Nullable in type only, since initRecycler assigns it during init.
         */
        private var feedAdapter: FeedAdapter? = null

        init {
            this.recycler = itemView.findViewById(R.id.feedRecyclerView)
            initRecycler(itemView)
        }

        private fun initRecycler(view: View) {
            val layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            // Lets the nested list prefetch up to six children when the row comes on screen during
            // outer scrolling.
            layoutManager.initialPrefetchItemCount = 6
            recycler.layoutManager = layoutManager
            recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                        // Only the start of a user drag is logged, so one gesture gives one event
                        // and flings or settling add none.
                        AnalyticsTracker.track(AnalyticsEvent(SectionSource.Themes, EventAction.Scroll))
                    }
                }

                // stores the first fully visible item so the row can restore its scroll position
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                    // A holder that is not bound reports NO_POSITION, which would make a
                    // meaningless key, so the write is skipped.
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        listStateController.putPosition(adapterPosition, position)
                    }
                }
            })

            feedAdapter = FeedAdapter(onSectionClickListener, glide)
            recycler.adapter = feedAdapter
        }

        fun bind() {
            // Items are not taken from the bound entry; they arrive later through onItemsLoaded
            // once the controller calls this listener.
            feedController.subscribe(this)
        }

        /**
         * Intentionally empty; attachment needs no work because the subscription is made in bind.
         */
        override fun onAttached() {

        }

        override fun onRecycled() {
            // Ends the subscription made in bind, so a recycled holder stops listening before it
            // is reused for another entry.
            feedController.unsubscribe(this)
        }

        override fun onItemsLoaded(list: List<FeedItem>) {
            ViewUtils.setVisible(recycler, true)
            feedAdapter?.setItems(list)
            // The whole list is replaced, so a full refresh is used instead of range
            // notifications.
            feedAdapter?.notifyDataSetChanged()

            // Reads back the index that onScrolled stored for this outer position, so returning to
            // the row restores its offset.
            recycler.scrollToPosition(listStateController.getPosition(adapterPosition))

        }

    }
}
