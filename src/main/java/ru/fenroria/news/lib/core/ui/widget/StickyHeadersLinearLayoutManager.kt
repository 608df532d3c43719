package ru.fenroria.news.lib.core.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical LinearLayoutManager that keeps the header of the section at the top of the list
 * pinned there, when the adapter is StickyHeaders; the next section's header pushes it up as it
 * arrives. The pinned header is a copy of the header row, bound by the adapter and drawn over the
 * list; the rows underneath still get the touches.
 *
 * @param T the adapter the list is used with.
 */
class StickyHeadersLinearLayoutManager<T>(context: Context?) : LinearLayoutManager(context) {

    private val pinned = PinnedHeader()

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        view.addItemDecoration(pinned)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        view.removeItemDecoration(pinned)
        pinned.detach()
        super.onDetachedFromWindow(view, recycler)
    }

    private inner class PinnedHeader : RecyclerView.ItemDecoration() {

        private var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
        private var holder: RecyclerView.ViewHolder? = null
        private var holderPosition = RecyclerView.NO_POSITION

        // Any change to the items may change the header, so the copy is bound again.
        private val dataObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = release()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = release()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = release()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = release()
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = release()
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            @Suppress("UNCHECKED_CAST")
            val current = parent.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?
            if (current !== adapter) {
                release()
                adapter?.unregisterAdapterDataObserver(dataObserver)
                adapter = current
                current?.registerAdapterDataObserver(dataObserver)
            }
            val headers = current as? StickyHeaders ?: return
            if (orientation != VERTICAL || parent.childCount == 0) return

            val firstPosition = parent.getChildAdapterPosition(parent.getChildAt(0))
            if (firstPosition == RecyclerView.NO_POSITION) return

            var headerPosition = firstPosition
            while (headerPosition >= 0 && !headers.isStickyHeader(headerPosition)) headerPosition--
            if (headerPosition < 0) return

            val header = headerView(parent, current, headerPosition)
            val top = parent.paddingTop

            // The first header below the pinned one pushes it up once they meet.
            var offset = 0
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                if (position > headerPosition && headers.isStickyHeader(position)) {
                    val childTop = getDecoratedTop(child) + child.translationY.toInt()
                    if (childTop < top + header.height) offset = childTop - top - header.height
                    break
                }
            }

            c.save()
            c.clipRect(parent.paddingLeft, top, parent.width - parent.paddingRight, parent.height - parent.paddingBottom)
            c.translate(parent.paddingLeft.toFloat(), (top + offset).toFloat())
            header.draw(c)
            c.restore()
        }

        private fun headerView(parent: RecyclerView, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, position: Int): View {
            val existing = holder
            if (existing != null && holderPosition == position) return existing.itemView

            release()
            val created = adapter.createViewHolder(parent, adapter.getItemViewType(position))
            adapter.bindViewHolder(created, position)
            holder = created
            holderPosition = position

            val view = created.itemView
            val width = parent.width - parent.paddingLeft - parent.paddingRight
            val params = view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.measure(
                ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0, params.width),
                ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, params.height)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            return view
        }

        /** Stops following the adapter, which may outlive the list. */
        fun detach() {
            release()
            adapter?.unregisterAdapterDataObserver(dataObserver)
            adapter = null
        }

        /** The copy lets go of what its binding holds, as a recycled row would. */
        fun release() {
            holder?.let { adapter?.onViewRecycled(it) }
            holder = null
            holderPosition = RecyclerView.NO_POSITION
        }
    }
}
