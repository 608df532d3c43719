package ru.fenroria.news.lib.news.presentation.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A pager over gallery images ([galleryList]); subclasses build each page in instantiateItem and add it to the
 * container. A page is removed from the container when the pager drops it.
 */
abstract class AbstractGalleryAdapter<T> : PagerAdapter() {

    /** What a gallery page reports: its image finished loading (or failed), or it was tapped. */
    interface Listener {
        fun onImageLoaded(position: Int)

        fun onImageClick()
    }

    protected val galleryList: MutableList<T> = mutableListOf()

    fun setImages(images: List<T>) {
        galleryList.clear()
        galleryList.addAll(images)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = galleryList.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
