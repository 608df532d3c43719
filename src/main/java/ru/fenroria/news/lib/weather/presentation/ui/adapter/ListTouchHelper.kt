/*
 * Adapts ItemTouchHelper gestures to a TouchAdapter: a long press starts a vertical drag, each
 * step past a neighbour calls onItemMove with the two positions, and clearView, run when the
 * gesture ends, calls onItemMoved so the final order can be saved.
 */
package ru.fenroria.news.lib.weather.presentation.ui.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ListTouchHelper(private val adapter: TouchAdapter) : ItemTouchHelper.Callback() {
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Drag up and down, swipe toward the end
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        val swipeFlags = ItemTouchHelper.END
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        adapter.onItemMove(source.adapterPosition, target.adapterPosition)
        // Returning true tells ItemTouchHelper the move was applied, so it keeps dragging from the
        // new position.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.onItemDismiss(viewHolder.adapterPosition)
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        // Turns off the swipe gesture despite the END swipe flag, so onSwiped is reached only
        // through startSwipe.
        return false
    }

    override fun clearView(recyclerView: RecyclerView,  viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        adapter.onItemMoved()
    }

    interface TouchAdapter {
        fun onItemDismiss(position: Int)

        fun onItemMove(fromPosition: Int, toPosition: Int)

        fun onItemMoved()
    }
}
