/*
 * Draws horizontal divider lines over the digest list after its items are drawn. For each visible
 * child, it checks the holder type of that child and of the child laid out after it. A line is
 * drawn along the child's bottom edge only for certain holder pairs. The line's ends are inset by
 * the parent's padding, the insets value and the child's side margins.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest.NewsItemDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.delegates.digest.PlainNewsDelegate
import ru.fenroria.news.lib.news.presentation.ui.adapter.holders.digest.ArticleViewHolder
import ru.fenroria.news.lib.news.presentation.ui.adapter.holders.digest.LinkViewHolder
import ru.fenroria.news.lib.news.presentation.ui.adapter.holders.digest.TitleViewHolder

import unnamed.isTablet

/**
 * Divider for articles
 */
class DigestDividerItemDecoration(
        private val insets: Float,
        @ColorInt private val dividerColor: Int,
        private val dividerThickness: Float
) : RecyclerView.ItemDecoration() {

    /**
     * Set up once from the constructor values and reused for every line drawn.
     */
    private val paint: Paint = Paint().apply {
        color = dividerColor
        strokeWidth = dividerThickness
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val startPaddingX = parent.paddingLeft + insets
        val endPaddingX = parent.width - parent.paddingRight - insets

        var viewHolder: RecyclerView.ViewHolder?
        var params: ViewGroup.MarginLayoutParams
        // Looks one child ahead. The last visible child gets a null neighbour, so no divider is
        // ever drawn under it.
        for ((i, child) in (0 until parent.childCount).map { parent.getChildAt(it) }.withIndex()) {
            viewHolder = if (i + 1 < parent.childCount)
                parent.getChildViewHolder(parent.getChildAt(i + 1))
            else
                null

            // Assumes every child has margin layout params; any other params type would throw
            // ClassCastException.
            params = child.layoutParams as ViewGroup.MarginLayoutParams

            val currentViewHolder = parent.getChildViewHolder(child)

            if (currentViewHolder is PlainNewsDelegate.ViewHolder || (currentViewHolder is ArticleViewHolder && parent.context.isTablet) || currentViewHolder is TitleViewHolder || currentViewHolder is NewsItemDelegate.ViewHolder) {
                // No line is drawn under a child with a bottom margin, or under one followed by an
                // article or link holder.
                if (params.bottomMargin == 0 && viewHolder != null
                        && viewHolder !is ArticleViewHolder && viewHolder !is LinkViewHolder) {
                    drawDivider(startPaddingX, params, endPaddingX, child, c)
                }
            }
        }
    }

    /**
     * Example: with a parent width of 1080, no padding, insets of 16 and child margins of 8 on
     * each side, the line runs from x=24 to x=1056 at the child's bottom edge.
     */
    private fun drawDivider(startPaddingX: Float, params: ViewGroup.MarginLayoutParams, endPaddingX: Float, child: View, c: Canvas) {
        val startCoordX = startPaddingX + params.leftMargin
        val endCoordX = endPaddingX - params.rightMargin
        val coordY = child.bottom.toFloat()
        c.drawLine(startCoordX, coordY, endCoordX, coordY, paint)
    }
}
