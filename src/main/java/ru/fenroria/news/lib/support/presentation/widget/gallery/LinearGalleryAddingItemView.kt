/*
 * Builds the adding tile as a square FrameLayout that holds one centred TextView, with the add
 * icon above its text. The adapter calls setGalleryItem, setOnAddClickListener and setButtonText
 * on each bind, so a recycled tile takes the new item's text and listener.
 */
package ru.fenroria.news.lib.support.presentation.widget.gallery

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import ru.fenroria.news.lib.support.R

/**
 * The gallery's adding button: a tile with its text.
 */
class LinearGalleryAddingItemView(context: Context) : FrameLayout(context) {

    interface OnAddClickListener {
        fun onAddClick()
    }

    private val button = TextView(context).apply {
        gravity = Gravity.CENTER
        setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_gallery_add, 0, 0)
    }
    private var item: GalleryItem? = null

    init {
        val size = resources.getDimensionPixelSize(R.dimen.gallery_item_size)
        layoutParams = LayoutParams(size, size)
        addView(button, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** A style of 0 keeps the defaults. */
    fun setStyle(context: Context, style: Int) {
        if (style != 0) button.setBackgroundResource(style)
    }

    fun setGalleryItem(item: GalleryItem) {
        this.item = item
    }

    fun setOnAddClickListener(listener: OnAddClickListener?) {
        // Each call replaces the click handler, so a recycled tile does not keep an earlier
        // listener. With a null listener the tile stays clickable but does nothing.
        button.setOnClickListener { listener?.onAddClick() }
    }

    fun setButtonText(text: String) {
        button.text = text
    }
}
