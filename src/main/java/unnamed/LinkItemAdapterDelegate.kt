/*
 * Adapter delegate that claims list rows holding a LinkItem, either bare or wrapped in a
 * LayoutNewsItem. It inflates list_item_more into a LinkViewHolder for such rows and binds the
 * item together with the click listener.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.ui.adapter.holders.digest.LinkViewHolder

class LinkItemAdapterDelegate(private val onSectionClickListener: NewsClickListener) : AdapterDelegate<List<Any>?>() {
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        // A LayoutNewsItem counts only when its inner item is a LinkItem; wrapped items of other
        // kinds are left to other delegates.
        if (items[position] is LayoutNewsItem && (items[position] as LayoutNewsItem).item is LinkItem) {
            return true
        }
        return items[position] is LinkItem
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val vh = holder as LinkViewHolder
        val linkNewsItem: LinkItem
        val item = items[position]
        if (item is LayoutNewsItem) {
            val layoutNewsItem = item
            linkNewsItem = layoutNewsItem.item as LinkItem
            // The wrapper's margin provider is applied to the row view before binding; bare
            // LinkItem rows skip this step.
            val leftMarginProvider = layoutNewsItem.marginProvider
            leftMarginProvider.applyTo(vh.itemView)
        } else {
            linkNewsItem = item as LinkItem
        }
        vh.bind(linkNewsItem, onSectionClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return LinkViewHolder(parent.inflate(R.layout.list_item_more))
    }

}
