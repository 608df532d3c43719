/*
 * Claims the rows that hold a Header or a HeaderItem and inflates list_item_title for them. On
 * each bind it writes the title and always sets a text colour. Each holder keeps the layout's own
 * text colour, so a reused row can return to it.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.news.R

/**
 * A section's title row: in the digest a section's [Header] (in the section's colour when it has one), in an
 * article a [HeaderItem]. The title spans every column of a grid.
 */
class TitleDelegate(private val listener: NewsClickListener? = null) : AdapterDelegate<List<Any>?>() {

    /**
     * getOrNull makes a position outside the list return false instead of throwing.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        val item = items.getOrNull(position)
        return item is Header || item is HeaderItem
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ViewHolder(parent.inflate(R.layout.list_item_title))

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        holder as ViewHolder
        (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true
        when (val item = items[position]) {
            is Header -> {
                holder.title.text = item.title
                // A colour string the platform parser rejects, such as "#12", becomes null through
                // runCatching, so the row falls back to the default colour.
                val color = item.color?.let { runCatching { Color.parseColor(it) }.getOrNull() }
                if (color != null) holder.title.setTextColor(color) else holder.title.setTextColor(holder.defaultColor)
            }
            is HeaderItem -> {
                holder.title.text = item.title
                // The colour is set here too, because a reused holder may still carry an earlier
                // Header's colour.
                holder.title.setTextColor(holder.defaultColor)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        /**
         * This is read once at creation, before any bind has changed the colour, so it holds the
         * layout's own text colour.
         */
        val defaultColor: Int = title.currentTextColor
    }
}
