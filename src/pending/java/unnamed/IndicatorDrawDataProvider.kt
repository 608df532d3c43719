/*
 * Supplies a page indicator with style, color, spacing and minimum size taken straight from
 * styleParams.itemParams. It also computes a stretched rectangle for the selected item from the
 * recorded scroll position and offset. The widths set through the setters feed that rectangle.
 */
package unnamed

import android.graphics.RectF

class IndicatorDrawDataProvider(private val styleParams: StyleParams) : DrawDataProvider {
    private val itemRect: RectF = RectF()
    private var itemWidth: Float = 0f
    private var selectedItemWidth: Float = 0f
    private var currentPosition = 0
    private var selectedPosition = 0
    private var positionOffset: Float = 0f

    override fun getItemStyle(position: Int): ItemStyle = styleParams.itemParams.size

    override fun getItemColor(position: Int): Int = styleParams.itemParams.color

    override fun onPageScrolled(position: Int, offset: Float) {
        currentPosition = position
        positionOffset = offset
    }

    override fun getItemSpacing(position: Int): Float = styleParams.itemParams.spacing

    /**
     * The half-width is selectedItemWidth / 2, or the style's selected width / 2 while that is 0.
     * Example with itemWidth 20 and half-width 5: offset 0.25 gives left x-5 and right x+15, and
     * offset 0.75 gives left x+5 and right x+25.
     */
    override fun getItemRect(xOffset: Float, yOffset: Float): RectF {
        val width = if (selectedItemWidth == 0f) {
            styleParams.selectedParams.size.width
        } else {
            selectedItemWidth
        } / 2f
        itemRect.top = yOffset - styleParams.selectedParams.size.height / 2f
        // The right edge grows over the first half of the offset, capped at itemWidth. The left
        // edge moves only over the second half.
        itemRect.right = xOffset + (positionOffset * itemWidth * 2f).coerceAtMost(itemWidth) + width
        itemRect.bottom = yOffset + styleParams.selectedParams.size.height / 2f
        itemRect.left = xOffset + ((positionOffset - 0.5f) * itemWidth * 2f).coerceAtLeast(
            0f
        ) - width
        return itemRect
    }

    override fun setItemWidth(itemWidth: Float) {
        this.itemWidth = itemWidth
    }

    override fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

    override fun getItemMinSize(position: Int): Int = styleParams.itemParams.minSize

    override fun setSelectedItemWidth(width: Float) {
        this.selectedItemWidth = width
    }

    override fun onPageSelected(position: Int) {
        currentPosition = position
    }
}
