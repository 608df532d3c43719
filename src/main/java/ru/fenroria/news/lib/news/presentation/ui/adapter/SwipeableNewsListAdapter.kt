/*
 * Adds swipe-to-dismiss to NewsListAdapter. An ItemTouchHelper is attached when the adapter joins
 * a RecyclerView. A left swipe calls onSwipe, which removes a news row and returns its id, and
 * that id is then passed to the swipe listener. Rows that cannot be dismissed return NO_ID and are
 * redrawn in place. Dragging to reorder is switched off.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import unnamed.ListItemStyle
import unnamed.NewsItemWrapper
import unnamed.NewsListItemListener

open class SwipeableNewsListAdapter(
    private val onSwipeItemListener: (Long) -> Unit,
    onListItemClickListener: NewsListItemListener,
    nextPageListener: () -> Unit,
    listItemStyle: ListItemStyle,
    glide: RequestManager,
    currentRegionId: Int,
    isTestMode: Boolean
) :
        NewsListAdapter(onListItemClickListener, nextPageListener, listItemStyle, glide = glide, currentRegionId = currentRegionId, isTestMode = isTestMode) {

    private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
                override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                    // Drag flags are 0 and the only swipe flag is LEFT, so rows can be swiped left
                    // but never dragged or swiped right.
                    return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT)
                }

                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    return false
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    // onSwipe has already taken the row out of items by the time the listener is
                    // called. For example, a NewsItemWrapper with newsId 42 at position 3 is
                    // removed and the listener then receives 42.
                    val onSwipe = this@SwipeableNewsListAdapter.onSwipe(viewHolder.adapterPosition)
                    if (onSwipe != NO_ID) {
                        onSwipeItemListener.invoke(onSwipe)
                    } else if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) {
                        // Nothing was removed here, so the row is rebound to bring back the view
                        // that was swiped away.
                        this@SwipeableNewsListAdapter.notifyItemChanged(viewHolder.adapterPosition)
                    }
                }
            })
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The helper has to be attached to the RecyclerView that shows this adapter, or swipes are
        // never detected.
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }
    fun onSwipe(position: Int): Long {
        // NO_ID.toInt() is -1, the same value as RecyclerView.NO_POSITION, so a holder that is no
        // longer bound returns NO_ID without indexing into items.
        if (position == NO_ID.toInt()) {
            return NO_ID
        }
        return when (val item = items[position]) {
            is NewsItemWrapper -> item.newsDetails.let{
                val id = it.newsId
                items.removeAt(position)
                notifyItemRemoved(position)
                return id
            } ?: NO_ID
            else -> NO_ID
        }
    }

    companion object {
        const val NO_ID = -1L
    }
}
