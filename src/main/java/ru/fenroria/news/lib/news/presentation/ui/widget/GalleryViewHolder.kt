/*
 * Connects a ViewPager of photos to a GalleryAdapter and to the counter, caption, author and link
 * views beside it. The init block builds the adapter, registers the page listener and attaches the
 * adapter. Callers then load data with updatePhotos, jump with setCurrentItem and fill the labels
 * for a page with bindPhotoInfo. Selections leave through onPageSelectedListener and the
 * SharedElementObserver, image taps through onClickListener and link taps through
 * chevronClickListener, which defaults to doing nothing.
 */
package ru.fenroria.news.lib.news.presentation.ui.widget

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.RequestManager
import java.io.File
import java.util.Locale
import ru.fenroria.news.lib.core.ui.ViewPagerFixed
import ru.fenroria.news.lib.core.ui.widget.LinkTextView
import ru.fenroria.news.lib.core.utils.setHtmlText
import ru.fenroria.news.lib.news.R
import ru.fenroria.news.lib.news.presentation.ui.adapter.AbstractGalleryAdapter
import ru.fenroria.news.lib.news.presentation.ui.adapter.GalleryAdapter
import unnamed.Photo
import unnamed.PhotoInfo
import unnamed.SharedElementObserver
import unnamed.setVisible

class GalleryViewHolder(
        viewGroup: View,
        private val glide: RequestManager,
        val sharedElementObserver: SharedElementObserver,
        val onClickListener: () -> Unit,
        val onPageSelectedListener: (Int) -> Unit,
        private val chevronClickListener: (String) -> Unit = {}
) {

    val rootView: View = viewGroup
    private val context = viewGroup.context

    // Each view is looked up once and is nullable, so if the inflated layout lacks an id, the
    // calls on that view are skipped instead of failing.
    private var pager: ViewPagerFixed? = viewGroup.findViewById(R.id.galleryPager)
    private var counterView: TextView? = viewGroup.findViewById(R.id.counter)
    private var captionView: LinkTextView? = viewGroup.findViewById(R.id.imageCaption)
    private var authorView: LinkTextView? = viewGroup.findViewById(R.id.imageAuthor)
    private var chevronView: ImageView? = viewGroup.findViewById(R.id.chevron)
    private var adapter: GalleryAdapter? = null

    init {
        adapter = GalleryAdapter(context!!, glide, object : AbstractGalleryAdapter.Listener {
            // The first loaded image ends the host's postponed enter transition, and this cast
            // requires the view's context to be an Activity.
            override fun onImageLoaded(position: Int) {
                (context as Activity).startPostponedEnterTransition()
            }

            override fun onImageClick() {
                onClickListener()
            }
        })
        // Keeps two pages on each side of the current one created, so neighbouring images stay
        // loaded while swiping.
        pager?.offscreenPageLimit = 2
        pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // nothing to do
            }

            override fun onPageSelected(position: Int) {
                onPageSelectedListener(position)
                sharedElementObserver.updatePosition(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // nothing to do
            }
        })
        pager?.setAdapter(adapter)
    }

    // Returns the file the adapter has recorded for that page, or null when there is no adapter or
    // no entry for the position.
    fun getPhotoFile(position: Int): File? {
        return adapter?.fileMap?.get(position)
    }

    fun updatePhotos(photoList: List<Photo>, thumbnailUrl: String, initialPosition: Int) {
        // An empty list is ignored, so the previously shown photos remain.
        if (photoList.isEmpty()) return

        adapter?.setImages(photoList)
        adapter?.setThumbnailUrl(thumbnailUrl)
        adapter?.setInitialPosition(initialPosition)
        adapter?.notifyDataSetChanged()
    }

    fun setCurrentItem(position: Int) {
        pager?.setCurrentItem(position, false)
    }

    fun bindPhotoInfo(photoInfo: PhotoInfo) {
        // The counter is one-based: position 0 with totalCount 5 is passed to galleryTitle as 1
        // and 5.
        counterView?.text = context!!.getString(R.string.galleryTitle, photoInfo.position + 1, photoInfo.totalCount)
        if (photoInfo.caption.isNotEmpty()) {
            captionView?.visibility = View.VISIBLE
            captionView?.let { setHtmlText(it, photoInfo.caption, null) }
        } else {
            captionView?.visibility = View.GONE
        }
        if (photoInfo.author.isNotEmpty()) {
            authorView?.visibility = View.VISIBLE
            // Author text that already contains the checked word (compared after lowercasing with
            // Locale.ROOT) is shown as is, and any other text is wrapped by the photo_author
            // string.
            val siteLinkText: String = if (photoInfo.author.lowercase(Locale.ROOT).contains("фото")) {
                photoInfo.author
            } else {
                context.resources.getString(R.string.photo_author, photoInfo.author)
            }
            authorView?.let { setHtmlText(it, siteLinkText, null) }
        } else {
            authorView?.visibility = View.GONE
        }
        // The link is captured by the listener at bind time, so rebinding replaces it with the
        // newer page's link.
        if (photoInfo.link.isNotEmpty()) {
            chevronView?.setVisible(true)
            chevronView?.setOnClickListener { chevronClickListener(photoInfo.link) }
        } else {
            chevronView?.setVisible(false)
        }
    }
}
