/*
 * Draws a horizontal divider on top of the item content, under each visible child of a
 * RecyclerView except the last. The line starts at the parent's left padding plus leftInset and
 * ends at its width minus right padding and rightInset. Each child's horizontal margins narrow it
 * further. Colour and thickness come from divider_color and divider_thickness.
 */
package ru.fenroria.news.lib.core.ui.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.fenroria.news.lib.core.R

class CustomDividerItemDecoration(
        private val leftInset: Float = 0f,
        private val rightInset: Float = 0f
) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // onDrawOver draws after the children, so the line stays visible over item backgrounds.
        val left = leftInset + parent
                .paddingLeft

        val right = parent
                .width - parent
                .paddingRight - rightInset

        // Skips the last visible child, so with zero or one child nothing is drawn.
        val childCount = parent
                .childCount - 1

        for (i in 0 until childCount) {
            val child = parent
                    .getChildAt(i)

            // Every child must use MarginLayoutParams, or this cast throws.
            val params = child
                    .layoutParams as ViewGroup.MarginLayoutParams

            val bottom = child
                    .bottom
                    .toFloat()

            // Example: leftInset 16, paddingLeft 8 and leftMargin 4 give startX 28.
            val startX = left + params
                    .leftMargin
                    .toFloat()

            val end = right - params
                    .rightMargin
                    .toFloat()

            val p = Paint()
            p.color = ContextCompat.getColor(parent
                    .context, R.color.divider_color)
            p.strokeWidth = child
                    .context
                    .resources
                    .getDimension(R.dimen.divider_thickness)

            c.drawLine(startX, bottom, end, bottom, p)
        }
    }
}
