/*
 * Binds a digest row that holds its own horizontally scrolling RecyclerView of news. The outer
 * adapter calls isForViewType, then onBindViewHolder unwraps the row's data into a DigestSection
 * and hands it to the inner ViewHolder, which swaps in a fresh inner adapter suited to the section
 * type. All inner RecyclerViews share one RecycledViewPool. The PositionStore carries scroll state
 * across rebinds: the scroll listener writes the first fully visible inner position under the
 * outer adapter position, and bind reads it back after setting new items.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.ui.snap.RecyclerViewSnapHelper
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.ui.adapter.HorizontalOffsetDecoration
import ru.fenroria.news.lib.news.presentation.ui.adapter.NewNewsAdapter
import ru.fenroria.news.lib.news.presentation.ui.adapter.NewsAdapter
import unnamed.DigestSection
import unnamed.HorizontalSectionItem
import unnamed.LayoutNewsItem
import unnamed.ListSection
import unnamed.NewsClickListener
import unnamed.PositionStore
import unnamed.SubsectionsGroup
import unnamed.hide
import unnamed.inflate
import unnamed.items
import unnamed.show

class HorizontalSubsectSectionDelegate(
    private val recycledViewPool: RecyclerView.RecycledViewPool,
    private val onSectionClickListener: NewsClickListener,
    private val listStateController: PositionStore,
    private val glide: RequestManager,
    private val currentRegionId: Int
) : AdapterDelegate<List<Any>?>() {

    // Accepts a subsections group either bare or wrapped in a layout item
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        val dataItem = items[position]

        // A layout wrapper counts only when its wrapped item is a subsections group; any other
        // wrapped item falls through to the bare type check and is rejected.
        if (dataItem is LayoutNewsItem && dataItem.item is SubsectionsGroup) {
            return true
        }

        return items[position] is SubsectionsGroup
    }

    override fun onBindViewHolder(items: List<Any>, i: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val horizontalHolder = holder as ViewHolder

        val dataItem = items[i]
        val section: DigestSection

        // For wrapped items, the wrapper's action is bound to the whole row before the section
        // content is bound.
        if (dataItem is LayoutNewsItem) {
            section = if (dataItem.item is SubsectionsGroup) {
                dataItem.item as SubsectionsGroup
            } else {
                dataItem.item as HorizontalSectionItem
            }

            dataItem.action.bindView(horizontalHolder.itemView)
        } else if (dataItem is SubsectionsGroup) {
            section = dataItem
        } else {
            section = dataItem as HorizontalSectionItem
        }

        horizontalHolder.bind(section)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = parent.inflate(R.layout.section_horizontal_item2)
        return ViewHolder(inflater, recycledViewPool, onSectionClickListener,listStateController)
    }

    private inner class ViewHolder(itemView: View, recycledViewPool: RecyclerView.RecycledViewPool, private val onSectionClickListener: NewsClickListener, private val listStateController: PositionStore) :
        RecyclerView.ViewHolder(itemView) {

        private val recyclerView: RecyclerView = itemView.findViewById(R.id.newsRecyclerView)
        private var title: TextView = itemView.findViewById(R.id.title)
        private var sectionView: View = itemView.findViewById(R.id.view)
        private var adapter: NewsAdapter? = null
        private var rootView : View = itemView.findViewById(R.id.root_view)
        private val backgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.bg_card_item)

        init {
            initRecycler(itemView, recycledViewPool)
        }

        /**
         * Runs once per holder from init, so the layout manager, decoration, snap helper and
         * scroll listener are set up one time and kept through every later rebind; only the
         * adapter changes in bind.
         */
        private fun initRecycler(itemView: View, recycledViewPool: RecyclerView.RecycledViewPool) {
            val layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            // Number of inner items to prefetch when the outer list prefetches this row.
            layoutManager.initialPrefetchItemCount = 6
            recyclerView.layoutManager = layoutManager
            recyclerView.setHasFixedSize(true)
            // With a shared pool, inner item views recycled by one row can be reused by another
            // row.
            recyclerView.setRecycledViewPool(recycledViewPool)
            val offsetPixels = itemView.context.resources.getDimensionPixelSize(R.dimen.small_margin)
            val isTablet = itemView.context.resources.getBoolean(R.bool.is_tablet)
            recyclerView.addItemDecoration(HorizontalOffsetDecoration(offsetPixels, isTablet))
            // Tablets snap items to the start edge; phones use LinearSnapHelper, which settles on
            // the item nearest the centre.
            if (isTablet) {
                RecyclerViewSnapHelper(Gravity.START).attachToRecyclerView(recyclerView)
            } else {
                val snapHelper = LinearSnapHelper()
                snapHelper.attachToRecyclerView(recyclerView)
            }
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                    val position = layoutManager!!.findFirstCompletelyVisibleItemPosition()
                    // adapterPosition is -1 while the holder has no position, so nothing is saved
                    // then; otherwise the store maps this row's outer position to its first fully
                    // visible inner item, e.g. row 3 scrolled to item 5 stores 3 -> 5.
                    if (adapterPosition != -1) listStateController.putPosition(
                        adapterPosition,
                        position
                    )
                }
            })
        }

        fun bind(sectionItem: DigestSection) {
            if (sectionItem is HorizontalSectionItem) {
                show(title)
                hide(sectionView)
                val collectionSection = sectionItem as HorizontalSectionItem
                // An empty section title falls back to the generic news title string.
                if(collectionSection.title.isEmpty()) {
                    title.text = itemView.context.resources.getString(R.string.news_title)
                }
                else {
                    title.text = collectionSection.title
                }
                // A new NewsAdapter is made on every bind, so a recycled holder never shows the
                // previous row's items.
                adapter = NewsAdapter(onSectionClickListener, glide, currentRegionId = currentRegionId)
                recyclerView.adapter = adapter
                adapter?.setItems(collectionSection.items)
                adapter?.notifyDataSetChanged()
            }

            if (sectionItem is ListSection) {
                hide(title)

                // On phones the section view keeps whatever visibility it already has; only
                // tablets hide it here.
                if(itemView.context.resources.getBoolean(R.bool.is_tablet))
                    hide(sectionView)


                // List sections use NewNewsAdapter, which also receives the shared pool.
                val adapter = NewNewsAdapter(onSectionClickListener,recycledViewPool)
                recyclerView.adapter = adapter


                val listSection = sectionItem as ListSection
                adapter.setItems(listSection.items)
                adapter.notifyDataSetChanged()
            }

            // Runs after the new adapter holds its items, so the restored position refers to this
            // section's list; the lookup uses the same outer position the scroll listener used
            // when saving.
            val position: Int = listStateController.getPosition(adapterPosition)
            recyclerView.scrollToPosition(position)
        }


    }

}
