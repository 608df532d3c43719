/*
 * Supplies the row type for SubtitleItem entries in the details list by inflating the subtitle
 * layout. Binding neither reads the item nor changes any view, so the row shows whatever the
 * layout itself contains.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.details

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.news.R
import unnamed.SubtitleItem
import unnamed.inflate

class SubtitleDelegate : AdapterDelegate<List<Any>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ViewHolder(parent.inflate(R.layout.details_item_subtitle))

    override fun isForViewType(items: List<Any>, position: Int) = items[position] is SubtitleItem

    /**
     * The item at position i is not read, and bind takes no arguments.
     */
    override fun onBindViewHolder(items: List<Any>, i: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as ViewHolder).bind()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.newsTitle)
        fun bind() {
        }
    }
}
