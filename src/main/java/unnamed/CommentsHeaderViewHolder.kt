/*
 * Fills a comment-section header: a title built from the comment count, a sort icon and a refresh
 * icon. Click listeners are attached only inside bind, and only when a sort order is given; a null
 * order hides the sort icon instead. Tapping sort flips the held order between ascending and
 * descending, redraws the icon and notifies the click listener, while tapping refresh runs the
 * refreshComments callback.
 */
package unnamed

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import ru.fenroria.news.lib.comments.R

class CommentsHeaderViewHolder(
    private val itemView: View,
    private val onSortingChange: () -> Unit,
    private val getActualSorting: () -> CommentSort,
    private val refreshComments: () -> Unit,
    private val onCommentItemClickListener: CommentClickListener?
) {

    private val newsTitle: TextView = itemView.findViewById(R.id.newsTitle)
    private val sortImage: ImageView = itemView.findViewById(R.id.sortImage)
    private val refreshCommentsImage: ImageView = itemView.findViewById(R.id.refreshCommentsImage)

    /**
     * Toggled by sort clicks and replaced by each bind that receives a non-null order.
     */
    private var sorting: CommentSort = CommentSort.ASCENDING

    private val accentColor = ContextCompat.getColor(itemView.context, R.color.colorAccent)
    private val ascendingIcon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_asc_sort)
    private val descendingIcon =
        ContextCompat.getDrawable(itemView.context, R.drawable.ic_desc_sort)

    private fun updateSortIcon(sortOrder: CommentSort) {
        if (sortOrder == CommentSort.ASCENDING) sortImage.setImageDrawable(ascendingIcon) else
            sortImage.setImageDrawable(descendingIcon)
    }

    companion object {
        /**
         * Example: ascending becomes descending and descending becomes ascending; the icon is
         * redrawn before a non-null listener is notified.
         */
        private fun onSortClick(holder: CommentsHeaderViewHolder, v: View) {
            holder.sorting = if (holder.sorting == CommentSort.ASCENDING) {
                CommentSort.DESCENDING
            } else {
                CommentSort.ASCENDING
            }
            holder.updateSortIcon(holder.sorting)
            holder.onCommentItemClickListener?.onSortingChange()
        }

        private fun onRefreshClick(holder: CommentsHeaderViewHolder, v: View) {
            holder.refreshComments()
        }
    }

    fun bind(commentsCount: Long, sorting: CommentSort?) {
        newsTitle.text = itemView.context.getString(R.string.comments_block_title, commentsCount)

        if (sorting != null) {
            sortImage.setVisible(true)
            this.sorting = sorting

            // The icon follows getActualSorting(), not the argument just stored in this.sorting.
            updateSortIcon(getActualSorting())
            sortImage.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN)
            refreshCommentsImage.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN)

            // Set on each bind, replacing rather than adding to any earlier listener.
            sortImage.setOnClickListener {
                onSortClick(this, it)
            }
            refreshCommentsImage.setOnClickListener {
                onRefreshClick(this, it)
            }
        } else {
            sortImage.setVisible(false)
        }
    }
}
