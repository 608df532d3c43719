package unnamed

import androidx.appcompat.widget.SearchView

/**
 * Lets an expanded toolbar SearchView take the toolbar's whole width (by default it stops at a fixed maximum).
 */
fun DimensionConverter.adjustSearchView(searchView: SearchView) {
    searchView.maxWidth = Int.MAX_VALUE
}
