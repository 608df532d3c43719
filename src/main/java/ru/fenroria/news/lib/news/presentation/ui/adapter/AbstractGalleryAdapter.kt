package ru.fenroria.news.lib.news.presentation.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A pager over gallery images ([galleryList]); subclasses build each page in instantiateItem and add it to the
 * container. A page is removed from the container when the pager drops it. setImages doesn't refresh the pager:
 * the caller calls notifyDataSetChanged once everything is set.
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
    }

    override fun getCount(): Int = galleryList.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun getItemPosition(item: Any): Int = PagerAdapter.POSITION_NONE

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
