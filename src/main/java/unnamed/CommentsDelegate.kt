package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.news.R

/**
 * The title row of an article's comments: "Comments" with their count, and the sorting in use; a tap on the
 * sorting switches it.
 */
class CommentsDelegate(private val commentListener: CommentClickListener) :
    DetailsRowDelegate<CommentsBlockTitleItem, CommentsDelegate.ViewHolder>(CommentsBlockTitleItem::class.java, R.layout.details_item_comments_title) {

    override fun createHolder(itemView: View) = ViewHolder(itemView)

    override fun bind(holder: ViewHolder, item: CommentsBlockTitleItem) {
        holder.title.text = holder.itemView.context.getString(R.string.comments_title, item.getCommentsCount())
        holder.sort.setText(if (item.sorting == CommentSort.ASCENDING) R.string.comments_sort_old_first else R.string.comments_sort_new_first)
        holder.sort.setOnClickListener { commentListener.onSortingChange() }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val sort: TextView = itemView.findViewById(R.id.sort)
    }
}
