/*
 * Shows a photo section as a titled horizontal carousel nested inside the outer news list,
 * matching a PhotosSection either bare or wrapped in a LayoutNewsItem. Binding runs the wrapper's
 * action on the row view, sends a view analytics event and fills a NewsAdapter with the section's
 * items. The carousel's first fully visible position is saved in PositionStore under the row's
 * outer adapter position and read back on bind, so a rebound row returns to where it was scrolled.
 * Each bound holder also registers a SharedElementObserver listener, removed in onRecycled, that
 * scrolls the carousel and reports the tagged view through onSharedViewChanged.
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
import ru.fenroria.news.lib.news.presentation.ui.adapter.HorizontalOffsetDecoration
import ru.fenroria.news.lib.news.presentation.ui.adapter.NewsAdapter

import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.EventScreen
import unnamed.EventType
import unnamed.LayoutNewsItem
import unnamed.NewsClickListener
import unnamed.PhotosSection
import unnamed.PositionStore
import unnamed.Recyclable
import unnamed.SharedElementObserver
import unnamed.inflate

/**
 * recycledViewPool is given to every carousel this delegate builds, so inner item views can be
 * reused across rows; glide, onSectionClickListener and currentRegionId are passed to each
 * NewsAdapter.
 */
class PhotosSectionDelegate(
    private val recycledViewPool: RecyclerView.RecycledViewPool,
    private val onSectionClickListener: NewsClickListener,
    private val listStateController: PositionStore,
    private val glide: RequestManager,
    private val sharedElementObserver: SharedElementObserver,
    private val onSharedViewChanged: ((View) -> Unit),
    private val currentRegionId: Int,
) : AdapterDelegate<List<Any>?>() {
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return isPhotosItem(items, position)
    }

    override fun onBindViewHolder(items1: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        bindItem(items1, position, holder, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.section_photo))
    }


    protected fun isPhotosItem(items: List<Any>, position: Int): Boolean {
        if (items[position] is LayoutNewsItem) {
            val layoutNewsItem = items[position] as LayoutNewsItem
            if (layoutNewsItem.item is PhotosSection) {
                return true
            }
        }

        return items[position] is PhotosSection
    }


    /**
     * Precondition: isPhotosItem accepted this position, or the casts throw. Only the wrapped form
     * runs obj.action.perform on the row view; a bare PhotosSection skips that step.
     */
    protected fun bindItem(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val vh = holder as ViewHolder
        val obj = items[position]

        val photosSectionItem: PhotosSection
        if (obj is LayoutNewsItem) {
            photosSectionItem = obj.item as PhotosSection
            obj.action.perform(vh.itemView)
        } else {
            photosSectionItem = obj as PhotosSection
        }

        // Sent on every bind, so a row that scrolls off screen and is bound again reports another
        // view event.
        AnalyticsTracker.track(
            AnalyticsEvent(
                EventScreen.PhotoDay,
                EventType.View
            )


        )

        vh.bindSection(photosSectionItem)
    }

    private inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Recyclable {
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.newsRecyclerView)
        private var adapter: NewsAdapter? = null
        private var title: TextView = itemView.findViewById(R.id.title)

        fun bindSection(photosSectionItem: PhotosSection) {



            // An empty title falls back to the photo_of_the_day string resource.
            if (photosSectionItem.title.isEmpty()) {
                title.text = itemView.context.resources.getString(R.string.photo_of_the_day)
            } else {
                title.text = photosSectionItem.title
            }



                // A fresh NewsAdapter, with null as its third argument, is built and attached on
                // each bind, replacing whatever the carousel showed before.
                adapter = NewsAdapter(
                    onSectionClickListener,
                    glide,
                    null,
                    currentRegionId
                )
                recyclerView.adapter = adapter




            adapter?.setItems(photosSectionItem.items())
            adapter?.notifyDataSetChanged()
            // adapterPosition is the same key the onScrolled listener writes under, so this
            // restores the scroll saved for this outer row.
            recyclerView.scrollToPosition(listStateController.getPosition(adapterPosition))

            // Each bind registers and onRecycled unregisters, pairing the two so the observer
            // stops scrolling this carousel once the holder is recycled.
            sharedElementObserver.addListener(scrollListener)
        }

        override fun onRecycled() {
            sharedElementObserver.removeListener(scrollListener)
        }

        /**
         * newsItemId serves both as the carousel position to scroll to and as the view tag
         * searched for inside that item.
         */
        private val scrollListener = object : SharedElementObserver.Listener {
            override fun onPositionChanged(newsItemId: Int) {
                recyclerView.scrollToPosition(newsItemId)
                // post defers the lookup until after the scroll is laid out, since the target item
                // may not be attached right after scrollToPosition. If the holder or tagged view
                // is still missing, onSharedViewChanged is not called.
                recyclerView.post {
                    recyclerView.findViewHolderForAdapterPosition(newsItemId)?.itemView?.findViewWithTag<View>(
                        newsItemId
                    )?.let {
                        onSharedViewChanged.invoke(it)
                    }
                }
            }
        }

        init {
            val layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            // Lets the nested horizontal list prepare six items ahead when the outer list
            // prefetches this row.
            layoutManager.initialPrefetchItemCount = 6
            recyclerView.layoutManager = layoutManager
            recyclerView.setHasFixedSize(true)
            recyclerView.setRecycledViewPool(recycledViewPool)


            val margin = itemView.context.resources.getDimensionPixelSize(R.dimen.small_margin)
            val isTablet = itemView.context.resources.getBoolean(R.bool.is_tablet)

            recyclerView.addItemDecoration(HorizontalOffsetDecoration(margin, isTablet))

            // Tablets snap items to the start edge with RecyclerViewSnapHelper; other devices use
            // LinearSnapHelper, which snaps the item nearest the centre.
            if (isTablet) {
                val snapHelper = RecyclerViewSnapHelper(Gravity.START)
                snapHelper.attachToRecyclerView(recyclerView)
            } else {
                LinearSnapHelper().attachToRecyclerView(recyclerView)
            }


            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    // Only the start of a user drag is tracked, not flings or programmatic scrolls
                    // such as the observer's scrollToPosition.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {

                        AnalyticsTracker.track(
                            AnalyticsEvent(
                                EventScreen.PhotoDay,
                                EventType.Scroll
                            )
                        )

                    }


                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // This returns NO_POSITION when no item fits fully on screen, and that value
                    // is stored like any other.
                    val position = layoutManager.findFirstCompletelyVisibleItemPosition()

                    // Skips storage while this holder has no position in the outer list, so no
                    // entry is written under NO_POSITION.
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        listStateController.putPosition(adapterPosition, position)
                    }

                }
            })
        }
    }
}
