/*
 * Binds the row that closes an article, which is either a comment count or a forum link. Both
 * kinds share one layout and one holder with a single text view. The bind step picks the text and
 * the tap action by the item's kind.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.news.R

/**
 * The comment count that ends an article: a tap goes to the comments (reloads them in place); for an article
 * discussed on its forum, the forum link with the count, opened on a tap.
 */
class CommentsCountDelegate(private val commentListener: CommentClickListener) : AdapterDelegate<List<Any>?>() {

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        // With getOrNull, a position past the list's end returns false instead of throwing.
        val item = items.getOrNull(position)
        return item is CommentsCountItem || item is ForumLinkItem
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ViewHolder(parent.inflate(R.layout.details_item_comments_count))

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        holder as ViewHolder
        when (val item = items[position]) {
            is CommentsCountItem -> {
                val count = item.getCommentsCount()
                // A count of 0 or below shows the no-comments text. For example, 0 gives
                // comments_none, and 5 gives comments_title filled with 5.
                holder.count.text = if (count > 0) {
                    holder.itemView.context.getString(R.string.comments_title, count)
                } else {
                    holder.itemView.context.getString(R.string.comments_none)
                }
                holder.itemView.setOnClickListener { commentListener.refreshComments() }
            }
            is ForumLinkItem -> {
                // The forum row always shows its count, even 0, through the forum text.
                holder.count.text = holder.itemView.context.getString(R.string.comments_forum, item.commentsCount)
                holder.itemView.setOnClickListener { commentListener.onForumLinkClicked(item.url) }
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val count: TextView = itemView.findViewById(R.id.count)
    }
}
