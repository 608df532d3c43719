/*
 * Insets every RecyclerView item left and right by one margin, so adjacent items sit two margins
 * apart and the outer items one margin from the edges.
 */
package ru.fenroria.news.lib.news.presentation.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

class HorizontalMarginItemDecoration(
    context: Context,
    @DimenRes horizontalMarginInDp: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Resolved once at construction: getDimension gives pixels from the dimension resource and
     * toInt truncates, so 10.5 px becomes 10.
     */
    private val horizontalMarginInPx = context.resources.getDimension(horizontalMarginInDp).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = horizontalMarginInPx
        outRect.right = horizontalMarginInPx
    }
}
