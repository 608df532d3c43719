package ru.fenroria.news.lib.news.presentation.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.RequestManager
import unnamed.Photo
import unnamed.PhotoListener

/**
 * The pages of a gallery inside an article: each photo fitted to the row's width; a tap opens the article's gallery
 * at that photo. A page is tagged with its position, so the row can find it for the shared-element return.
 */
class DetailsGalleryAdapter(
    private val context: Context,
    private val listener: PhotoListener,
    private val width: Int,
    private val glide: RequestManager
) : AbstractGalleryAdapter<Photo>() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val photo = galleryList[position]
        val imageView = ImageView(context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.tag = position
        val request = glide.load(photo.url)
        if (width > 0) request.override(width, if (photo.width > 0) width * photo.height / photo.width else width).into(imageView)
        else request.into(imageView)
        imageView.setOnClickListener { view: View -> listener.onImageClicked(photo.position, photo.url, view) }
        container.addView(imageView)
        return imageView
    }
}
