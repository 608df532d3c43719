package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import ru.fenroria.news.lib.comments.R

/** The title row of a list of comments (see CommentTitleDelegate). */
typealias CommentsTitleItem = CommentTitle

/** The trailing loading row of a comment list. */
typealias LoadingDelegate = LoadingItemDelegate

/** An empty row that keeps room at the end of a comment list. */
typealias AdapterSpaceDelegate = SpacerDelegate

/** The row inviting the reader to write a comment. */
class AddCommentItem

/** The row that unfolds the [count] hidden answers of the comment [commentId]. */
class ShowMoreItem(val commentId: Long, val count: Int)

/**
 * Draws an [AddCommentItem]: tapping it opens the form for a new comment (an answer to comment 0).
 */
class AddCommentDelegate(private val listener: CommentClickListener) : AdapterDelegate<List<Any>>() {
    override fun isForViewType(items: List<Any>, position: Int) = items[position] is AddCommentItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(parent.inflate(R.layout.item_add_comment)) {}

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        holder.itemView.setOnClickListener { listener.onAnswerClicked(0L) }
    }
}

/**
 * Draws a [ShowMoreItem]: "show N answers", tapping it unfolds them.
 */
class ShowMoreDelegate(private val listener: CommentClickListener) : AdapterDelegate<List<Any>>() {
    override fun isForViewType(items: List<Any>, position: Int) = items[position] is ShowMoreItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(parent.inflate(R.layout.item_show_more)) {}

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val item = items[position] as ShowMoreItem
        val view: View = holder.itemView
        (view as TextView).text = view.resources.getString(R.string.show_more_answers, item.count)
        view.setOnClickListener { listener.onShowChildrenClicked(item.commentId) }
    }
}
