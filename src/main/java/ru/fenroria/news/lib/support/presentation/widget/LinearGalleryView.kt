package ru.fenroria.news.lib.support.presentation.widget

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import ru.fenroria.news.lib.support.presentation.widget.gallery.LinearGalleryAdapter
import ru.fenroria.news.lib.support.presentation.widget.gallery.GalleryAddingItem
import ru.fenroria.news.lib.support.presentation.widget.gallery.GalleryItem

/**
 * The form's photos in a row that scrolls sideways, the adding button after them; the rows come from a
 * LinearGalleryAdapter and follow its changes.
 */
class LinearGalleryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    HorizontalScrollView(context, attrs, defStyleAttr) {

    private val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    val adapter = LinearGalleryAdapter(context, false)

    init {
        addView(row, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        adapter.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() = relayout()
        })
    }

    /** The photos' file paths, in their order. */
    val photos: List<String>
        get() = (0 until adapter.getItemsCount()).mapNotNull { adapter.getItem(it)?.getPath() }

    fun setPhotos(paths: List<String>) = adapter.setItems(paths.map { GalleryItem(it) })

    fun addPhoto(path: String) = adapter.addItem(GalleryItem(path))

    fun addAddingItem(item: GalleryAddingItem) {
        adapter.addAddingItem(item)
        relayout()
    }

    /** Removes the photos; the adding button stays. */
    fun clear() = adapter.setItems(emptyList())

    private fun relayout() {
        row.removeAllViews()
        for (i in 0 until adapter.count) {
            row.addView(adapter.getView(i, null, row))
        }
    }
}
