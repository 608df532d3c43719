/*
 * Shows a horizontal, snapping carousel of car listings whose data arrives through AutoController
 * callbacks. The delegate accepts BannerSection items, either bare or wrapped in LayoutNewsItem.
 * On bind it runs the wrapper's view action, records a view event and registers the holder's
 * listener. The listener collapses the row to zero height while loading. On load it fills the
 * inner adapter, scrolls back to the position saved in PositionStore under the row's adapter
 * position, and restores wrap_content. The scroll listener writes the first fully visible position
 * back to the same store. onRecycled unregisters the listener that bind added.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.ui.snap.RecyclerViewSnapHelper
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.ui.adapter.HorizontalOffsetDecoration
import ru.fenroria.news.lib.news.presentation.ui.adapter.WidgetAdapter
import unnamed.Action
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.AutoController
import unnamed.AutoItem
import unnamed.BannerSection
import unnamed.LayoutNewsItem
import unnamed.OnWidgetClickListener
import unnamed.PositionStore
import unnamed.Recyclable
import unnamed.Section
import unnamed.WidgetPlace
import unnamed.inflate
import unnamed.setVisible

class AutoSectionDelegate(private val autoController: AutoController,
                          private val onWidgetClickListener: OnWidgetClickListener,
                          private val listStateController: PositionStore,
                          private val widgetPlace: WidgetPlace)
    : AdapterDelegate<List<Any>?>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ViewHolder(parent.inflate(
            R.layout.section_auto_item), listStateController)

    /**
     * Returns true for a LayoutNewsItem whose item is a BannerSection, and for a bare
     * BannerSection. A LayoutNewsItem wrapping anything else returns false.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
       if (items[position] is LayoutNewsItem) {
           if ((items[position] as LayoutNewsItem).item is BannerSection) {
               return true
           }
       }
        return items[position] is BannerSection
    }

    override fun onBindViewHolder(items: List<Any>, i: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val vh = holder as ViewHolder
        if (items[i] is LayoutNewsItem) {
            // The wrapper's view action is applied to the row view on every bind, before the
            // listener is registered.
            val layoutNewsItems = (items[i] as LayoutNewsItem).viewAction
            layoutNewsItems.perform(vh.itemView)
        }
        // A view event is recorded on each bind, so rebinding the same row counts again.
        AnalyticsTracker.track(AnalyticsEvent(Section.Auto, Action.View))
        vh.bind()
    }

    /**
     * The class is inner so it can use the delegate's autoController, onWidgetClickListener and
     * widgetPlace.
     */
    private inner class ViewHolder(itemView: View,
                           private val listStateController: PositionStore)
        : RecyclerView.ViewHolder(itemView),
            Recyclable, View.OnClickListener {
        private var adapter: WidgetAdapter? = null
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.newsRecyclerView)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progress)
        /**
         * One listener instance exists per holder, and the same instance is passed to addListener
         * and removeListener.
         */
        private val autoListener = object : AutoController.Listener {
            override fun onItemsLoaded(list: List<AutoItem>) {
                setVisible(progressBar, false)
                adapter?.setItems(list)
                adapter?.notifyDataSetChanged()
                // The saved position is keyed by this row's position in the outer list, so each
                // section restores its own scroll offset.
                recyclerView
                        .scrollToPosition(listStateController.getPosition(absoluteAdapterPosition))
                // Height is changed and layout requested only when it differs, avoiding a
                // redundant layout pass.
                if (itemView.layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    itemView.requestLayout()
                }
            }
            override fun onLoadingStarted() {
                // A zero height hides the row while data loads, and onItemsLoaded undoes it.
                if (itemView.layoutParams.height != 0) {
                    itemView.layoutParams.height = 0
                    itemView.requestLayout()
                }
            }
        }

        /**
         * Property initializers above run first, so recyclerView and progressBar already exist
         * when initRecycler runs.
         */
        init {
            initRecycler()
        }

        private fun initRecycler() {
            val llm = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            llm.initialPrefetchItemCount = 3
            recyclerView.layoutManager = llm
            recyclerView.setHasFixedSize(true)
            val adapter = WidgetAdapter(onWidgetClickListener, widgetPlace)
            this.adapter = adapter
            recyclerView.adapter = adapter

            val offset = itemView.context.resources.getDimensionPixelSize(R.dimen.small_margin)
            val isTablet = itemView.context.resources.getBoolean(R.bool.is_tablet)
            recyclerView.addItemDecoration(HorizontalOffsetDecoration(offset, isTablet))

            // Tablets snap items to the start edge with RecyclerViewSnapHelper. Other devices use
            // LinearSnapHelper, which snaps the item nearest the centre.
            if (isTablet) {
                RecyclerViewSnapHelper(Gravity.START).attachToRecyclerView(recyclerView)
            } else {
                LinearSnapHelper().attachToRecyclerView(recyclerView)
            }

            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // A state of 1 is SCROLL_STATE_DRAGGING, so only a user-started drag is
                    // tracked, not settling or programmatic scrolls.
                    if (newState == 1) {
                        AnalyticsTracker.track(AnalyticsEvent(Section.Auto, Action.Scroll))
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // This is NO_POSITION when no item is fully visible, and that value is stored
                    // as is.
                    val firstCompletelyVisibleItemPosition = (recyclerView.layoutManager as (LinearLayoutManager)).findFirstCompletelyVisibleItemPosition()
                    // The save is skipped while the holder has no adapter position, for example
                    // during removal, which would otherwise write under key -1.
                    if (absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                        listStateController.putPosition(absoluteAdapterPosition, firstCompletelyVisibleItemPosition)
                    }
                }
            })
        }

        fun bind() {
            autoController.addListener(autoListener)
            itemView.setOnClickListener(this@ViewHolder)
        }

        override fun onClick(view: View?) {
            // A tap on the section opens a fixed link rather than any item's URL.
            onWidgetClickListener.onLinkClicked("https://auto.ru")
        }

        /**
         * Unregistering stops controller callbacks from resizing or refilling a holder that may
         * now show another row.
         */
        override fun onRecycled() {
            autoController.removeListener(autoListener)
        }
    }
}
