/*
 * Binds the share row of an article: a tap builds share text from the item's title and link and
 * hands it to ShareHelper, which opens the system share chooser.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.news.R

/** The share row at the end of an article: shares the article's link. */
class ShareDelegate(private val listener: PhotoListener) :
    DetailsRowDelegate<ShareItem, ShareDelegate.ViewHolder>(ShareItem::class.java, R.layout.details_item_share) {

    override fun createHolder(itemView: View) = ViewHolder(itemView)

    override fun bind(holder: ViewHolder, item: ShareItem) {
        holder.share.setOnClickListener {
            // An empty title gives just the URL; otherwise the title, a newline, then the URL.
            val text = if (item.title.isNotEmpty()) "${item.title}\n${item.url}" else item.url
            ShareHelper.share(holder.itemView.context, text)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val share: TextView = itemView.findViewById(R.id.share)
    }
}
