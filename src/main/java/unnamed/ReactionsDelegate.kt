/*
 * Fills a flexbox with one inflated chip per tag and sends taps to the listener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import ru.fenroria.news.lib.news.R

/** The article's tags as chips; a tap opens the news of that tag. */
class ReactionsDelegate(private val listener: PhotoListener) :
    DetailsRowDelegate<ReactionsItem, ReactionsDelegate.ViewHolder>(ReactionsItem::class.java, R.layout.details_item_tags) {

    /**
     * Rows without tags are not claimed.
     */
    override fun claims(item: ReactionsItem) = item.tags.isNotEmpty()

    override fun createHolder(itemView: View) = ViewHolder(itemView)

    override fun bind(holder: ViewHolder, item: ReactionsItem) {
        // A recycled holder still holds the previous item's chips, and without this line the chips
        // would pile up.
        holder.tags.removeAllViews()
        val inflater = LayoutInflater.from(holder.itemView.context)
        item.tags.forEach { tag ->
            val chip = inflater.inflate(R.layout.view_tag_label, holder.tags, false) as TextView
            chip.text = tag
            // Each listener captures its own tag, so a tap reports that chip's text.
            chip.setOnClickListener { listener.onTagClicked(tag) }
            holder.tags.addView(chip)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tags: FlexboxLayout = itemView.findViewById(R.id.tags)
    }
}
