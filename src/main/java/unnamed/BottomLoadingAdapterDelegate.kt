/*
 * Claims every position in a SectionItem list that holds a LoadingItem and shows it as a static
 * loading row inflated from list_item_bottom_loading.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import ru.fenroria.news.lib.news.R

class BottomLoadingAdapterDelegate : AdapterDelegate<List<SectionItem>?>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BottomLoadingViewHolder(parent.inflate(R.layout.list_item_bottom_loading))
    }

    /**
     * Binding has nothing to set, because the loading row shows no per-item data.
     */
    override fun onBindViewHolder(items: List<SectionItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        // do nothing
    }

    /**
     * Indexes items without a bounds check, so position must be a valid index into the list.
     */
    override fun isForViewType(items: List<SectionItem>, position: Int)	: Boolean {
        return items[position] is LoadingItem
    }

    private inner class BottomLoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
