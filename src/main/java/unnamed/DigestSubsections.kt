/*
 * Row delegates of the digest list. NewNewsSectionDelegate gives each subsection card its own
 * nested list, whose adapter copies the table's items on bind and redraws them all, and the nested
 * lists may share one view pool. FeedDelegate finds its title view on each bind and sets the feed
 * item's title.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.ui.adapter.AbstractDelegatesAdapter
import ru.fenroria.news.lib.news.R

/**
 * A subsection of the digest ([SectionTable]) as a card: its title, its news rows and its link row, in the list
 * [recycledViewPool] lends views to.
 */
class NewNewsSectionDelegate(
    private val listener: NewsClickListener,
    private val recycledViewPool: RecyclerView.RecycledViewPool?
) : AdapterDelegate<List<Any>?>() {

    override fun isForViewType(items: List<Any>, position: Int): Boolean = items.getOrNull(position) is SectionTable

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(parent.inflate(R.layout.list_item_subsection))

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        holder as ViewHolder
        // The cast holds because isForViewType claims only SectionTable items.
        holder.adapter.setItems((items[position] as SectionTable).items())
        // A full redraw is needed, since setItems replaces the whole list and reports no changes
        // itself.
        holder.adapter.notifyDataSetChanged()
    }

    private inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter = RowsAdapter(listener)

        init {
            val list: RecyclerView = itemView.findViewById(R.id.subsectionList)
            list.layoutManager = LinearLayoutManager(itemView.context)
            // Turned off so the nested list takes no part in nested scrolling with the outer
            // digest list.
            list.isNestedScrollingEnabled = false
            // With a null pool each nested list keeps its own; a shared pool lets the cards reuse
            // row views.
            recycledViewPool?.let { list.setRecycledViewPool(it) }
            list.adapter = adapter
        }
    }

    private class RowsAdapter(listener: NewsClickListener) : AbstractDelegatesAdapter<Any, List<SectionItem>>() {
        init {
            // Titles, news rows and the link row each go to their own delegate; the cast lets the
            // link delegate join this manager.
            delegatesManager.addDelegate(TitleDelegate(listener))
            delegatesManager.addDelegate(ColumnNewsAdapter(listener))
            delegatesManager.addDelegate(LinkItemAdapterDelegate(listener) as AdapterDelegate<List<Any>?>)
        }

        override fun setItems(model: List<SectionItem>) {
            // Cleared first so a rebound holder shows only the new table's rows.
            items.clear()
            items.addAll(model)
        }
    }
}

/**
 * An entry of the digest's feed row. The card shows the entry's title.
 */
class FeedDelegate(
    private val listener: NewsClickListener,
    private val glide: RequestManager
) : AdapterDelegate<List<Any>?>() {

    override fun isForViewType(items: List<Any>, position: Int): Boolean = items.getOrNull(position) is FeedItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(parent.inflate(R.layout.list_item_feed)) {}

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        // Looked up on every bind, since the anonymous holder keeps no view fields.
        val title: android.widget.TextView = holder.itemView.findViewById(R.id.feedTitle)
        title.text = (items[position] as FeedItem).getTitle()
    }
}
