/*
 * Adds a left gap of inset pixels to RecyclerView items: to the first item only, or to every item
 * when processAllItems is true.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HorizontalOffsetDecoration(private val inset: Int, private val processAllItems: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0 || processAllItems) {
            // Sets left to inset and the other sides to 0; for example inset 16 with
            // processAllItems false gives only position 0 a 16 px left gap.
            outRect[inset, 0, 0] = 0
        }
    }
}
