/*
 * Adapter delegate for the LoadingItem row: it claims positions holding that item and inflates a
 * plain progress layout with nothing to bind.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.core.R

/**
 * Shows a LoadingItem as a progress row; it has nothing to bind.
 */
class LoadingItemDelegate : AdapterDelegate<List<Any>?>() {

    /**
     * getOrNull makes an out-of-range position simply not match.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean = items.getOrNull(position) is LoadingItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(parent.inflate(R.layout.list_item_bottom_loading)) {}

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
    }
}
