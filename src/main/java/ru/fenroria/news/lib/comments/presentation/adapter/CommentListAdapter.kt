/*
 * Drives the RecyclerView adapter for a comment list: the init block registers the item delegates,
 * and nextPageListener is handed to ListLoadingAdapter. Callers change the shared items list only
 * through insertData, insertItems, removeData, updateItem or setItems. Each of these changes items
 * first and then sends the matching RecyclerView notification, so the view stays in step with the
 * list. Items of type CommentsBlockTitleItem or CommentsTitleItem are reported as sticky headers.
 */
package ru.fenroria.news.lib.comments.presentation.adapter

import com.bumptech.glide.RequestManager
import ru.fenroria.news.lib.comments.presentation.adapter.delegate.CommentTitleDelegate
import ru.fenroria.news.lib.comments.presentation.adapter.delegate.TopCommentsBlockDelegate
import ru.fenroria.news.lib.core.ui.adapter.ListLoadingAdapter
import ru.fenroria.news.lib.core.ui.widget.StickyHeaders
import unnamed.AddCommentDelegate
import unnamed.AdapterSpaceDelegate
import unnamed.CommentClickListener
import unnamed.CommentListController
import unnamed.CommentItem
import unnamed.CommentsBlockTitleItem
import unnamed.CommentsTitleItem
import unnamed.EmptyStateDelegate
import unnamed.FontController
import unnamed.LoadingDelegate
import unnamed.PopularCommentsTitleDelegate
import unnamed.ShowMoreDelegate
import unnamed.CommentAdapter
import unnamed.CommentsDelegate
import unnamed.add

open class CommentListAdapter(
    private val commentListener: CommentClickListener,
    private val commentListController: CommentListController,
    glide: RequestManager,
    fontController: FontController,
    nextPageListener: () -> Unit
) :
    ListLoadingAdapter(nextPageListener), StickyHeaders {

    init {
        delegatesManager.run {
            add(AddCommentDelegate(commentListener))
            add(CommentAdapter(commentListener, commentListController, fontController))
            add(LoadingDelegate())
            add(EmptyStateDelegate())
            add(CommentTitleDelegate())
            add(CommentsDelegate(commentListener))
            add(PopularCommentsTitleDelegate(commentListener))
            add(TopCommentsBlockDelegate(commentListener, commentListController, fontController))
            add(ShowMoreDelegate(commentListener))
            add(AdapterSpaceDelegate())
        }

    }

    /**
     * Inserts data at position and announces count new rows. If addAll throws, for example because
     * position is past the end of items, the exception is caught and no notification is sent.
     * Example: with 5 items, insertData(listOf(a, b), 2, 2) puts a and b at indices 2 and 3, and
     * the old items 2..4 move to 4..6.
     */
    fun insertData(data: List<Any>, position: Int, count: Int) {
        try {
            items.addAll(position, data)
            notifyItemRangeInserted(position, count)
        } catch (e: Exception) {
        }
    }

    /**
     * Does the same as insertData, but takes the row count from comments.size and lets an
     * out-of-range position throw to the caller.
     */
    fun insertItems(position: Int, comments: List<CommentItem>) {
        items.addAll(position, comments)
        notifyItemRangeInserted(position, comments.size)
    }

    /**
     * StickyHeaders asks this for each position, so both kinds of title row stay pinned while the
     * list scrolls.
     */
    override fun isStickyHeader(position: Int): Boolean = items[position] is CommentsBlockTitleItem || items[position] is CommentsTitleItem

    /**
     * Clearing the subList view deletes the range from items itself. Example: position 3 with
     * count 2 removes indices 3 and 4. A range outside items throws before clear() runs, so
     * neither the list nor the view changes.
     */
    fun removeData(position: Int, count: Int) {
        try {
            items.subList(position, position + count).clear()
            notifyItemRangeRemoved(position, count)
        } catch (e: Exception) {
        }
    }

    /**
     * Removing and then inserting at the same index leaves every other index where it was, so
     * notifying a change on that one row is enough.
     */
    fun updateItem(item: Any, position: Int) {
        items.removeAt(position)
        items.add(position, item)
        notifyItemChanged(position)
    }

    /**
     * Replaces the whole list, and notifyDataSetChanged makes every visible row rebind.
     */
    override fun setItems(model: List<Any>) {
        items.clear()
        items.addAll(model)
        notifyDataSetChanged()
    }
}
