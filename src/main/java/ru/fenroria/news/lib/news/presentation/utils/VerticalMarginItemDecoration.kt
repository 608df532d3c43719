/*
 * Insets every RecyclerView item above and below by the same margin, so stacked items are
 * separated by two margins.
 */
package ru.fenroria.news.lib.news.presentation.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

class VerticalMarginItemDecoration(
    context: Context,
    @DimenRes verticalMarginInDp: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Pixel value of the dimension resource, computed once and truncated by toInt.
     */
    private val marginInPx: Int = context.resources.getDimension(verticalMarginInDp).toInt()


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = marginInPx
        outRect.top = marginInPx
    }
}
