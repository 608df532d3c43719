/*
 * Shows a share row for each SharingItem in a RecyclerView list. onCreateViewHolder inflates the
 * sharing layout, and bind attaches a click handler that passes the item's URL and the row's
 * context to ShareHelper.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.news.R

class SharingAdapter : AdapterDelegate<List<Any?>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return SharingViewHolder(parent.inflate(R.layout.details_sharing))
    }

    /**
     * Claims only positions holding a SharingItem, which keeps the cast in onBindViewHolder valid.
     */
    override fun isForViewType(items: List<Any?>, position: Int): Boolean {
        return items[position] is SharingItem
    }

    override fun onBindViewHolder(items: List<Any?>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any?>) {
        (holder as SharingViewHolder).bind(items[position] as SharingItem)
    }

    private class SharingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val shareView: TextView = itemView.findViewById(R.id.postSharing)

        fun bind(postItem: SharingItem) {
            // The click listener is replaced on every bind, so a recycled row shares the URL of
            // the item it currently shows.
            shareView.setOnClickListener { ShareHelper.share(itemView.context, postItem.url) }
        }

    }

}
