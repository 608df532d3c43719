/*
 * Builds the pages of a zoomable photo gallery: each page inflates a layout, loads a resized photo
 * url through Glide into a PhotoView, and switches between a progress bar, the image and an error
 * view depending on the result. The page at the initial position can first show a thumbnail url as
 * a preview while the full image loads. Once a full image arrives, its url is downloaded again at
 * original size and the file is kept in fileMap under the page position. Set the thumbnail url and
 * initial position before pages are created, because instantiateItem reads them at that moment.
 */
package ru.fenroria.news.lib.news.presentation.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.GlideException
import com.github.chrisbanes.photoview.PhotoView
import java.io.File
import ru.fenroria.news.lib.news.R
import unnamed.DataSource
import unnamed.DiskCacheStrategy
import unnamed.ImageSize
import unnamed.Photo
import unnamed.RequestListener
import unnamed.RequestOptions
import unnamed.Target
import unnamed.ViewUtils
import unnamed.buildResizeUrl
import unnamed.getScreenWidth

class GalleryAdapter(
    val context: Context,
    val glide: RequestManager,
    val listener: AbstractGalleryAdapter.Listener
) : AbstractGalleryAdapter<Photo>() {
    /**
     * Downloaded files keyed by page position; a later download for the same position overwrites
     * the entry. Entries are written from Glide callbacks, so a position appears here only after
     * its download has succeeded.
     */
    val fileMap: MutableMap<Int, File> = mutableMapOf()

    private var thumbnailUrl = ""
    /**
     * NO_POSITION (-1) never equals a real page index, so no page takes the preview path until
     * setInitialPosition is called.
     */
    private var initialPosition = NO_POSITION

    companion object {
        const val NO_POSITION = -1
    }

    fun setThumbnailUrl(thumbnailUrl: String) {
        this.thumbnailUrl = thumbnailUrl
    }

    fun setInitialPosition(initialPosition: Int) {
        this.initialPosition = initialPosition
    }

    /**
     * A new options object is built for each page; dontTransform stops Glide from applying a
     * transformation, and AUTOMATIC lets Glide choose what to keep in its disk cache.
     */
    private fun getImageOptions(): RequestOptions {
        return RequestOptions()
            .dontTransform()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
    }

    /**
     * The resize url is built from the photo's url, width and height and the current screen width
     * of context; the trailing true is passed to ImageSize as is.
     */
    private fun getUrl(photo: Photo): String {
        return buildResizeUrl(
            ImageSize(
                photo.url, photo.width, photo.height, getScreenWidth(context), true
            )
        )
    }

    private fun loadFullscreenImage(
        url: String,
        options: RequestOptions,
        view: PhotoView,
        bar: ProgressBar,
        errorView: View,
        position: Int
    ) {
        // Only FullscreenImageListener changes view visibility, so a caller must already have put
        // the page into its loading state (bar shown, image hidden) before calling this.
        glide
            .load(url)
            .apply(options)
            .listener(FullscreenImageListener(view, bar, errorView, this@GalleryAdapter, url, position))
            .into(view)
    }

    // Shows the preview image until the full image url loads; once that is ready, its file is stored.
    private fun loadWithPreviewImage(
        previewUrl: String,
        url: String,
        options: RequestOptions,
        view: PhotoView,
        position: Int
    ) {
        // The preview request is nested as the thumbnail of the full request, so the preview can
        // be shown until the full image replaces it. This path never touches a progress bar or
        // error view, and both listeners report to the outer listener, so onImageLoaded can fire
        // once for the preview and again for the full image.
        glide
            .load(url)
            .apply(options)
            .thumbnail(
                glide
                    .load(previewUrl)
                    .dontAnimate()
                    .listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            listener.onImageLoaded(position)
                            // Returning false lets Glide put the preview into the view itself.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            listener.onImageLoaded(position)
                            return false
                        }

                    })
            ).listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    listener.onImageLoaded(position)
                    // Only the full image starts the original-size download; the preview never
                    // does.
                    this@GalleryAdapter.storeFileToMap(url, position)
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // No error view exists on this path; the outer listener is still told that
                    // loading ended.
                    listener.onImageLoaded(position)
                    return false
                }

            })
            .into(view)
    }

    // Downloads the image in its original size and keeps the file by position.
    fun storeFileToMap(url: String, position: Int) {
        glide.downloadOnly().load(url).listener(object : RequestListener<File> {
            override fun onResourceReady(
                resource: File,
                model: Any,
                target: Target<File>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Returning true tells Glide the result is handled; there is no view target, so
                // the file is only recorded.
                fileMap[position] = resource
                return true
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<File>,
                isFirstResource: Boolean
            ): Boolean {
                // A failed download leaves any earlier fileMap entry for this position unchanged.
                return true
            }
        }).submit(Int.MIN_VALUE, Int.MIN_VALUE)
    }

    /**
     * Moves a page from loading to either its image or its error state and, on success, has the
     * adapter keep the original file for the same url and position.
     */
    class FullscreenImageListener(
        private val view: PhotoView,
        private val bar: ProgressBar,
        private val errorView: View,
        private val adapter: GalleryAdapter,
        private val url: String,
        private val position: Int
    ) : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            view.setVisibility(View.VISIBLE)
            bar.setVisibility(View.INVISIBLE)
            errorView.setVisibility(View.INVISIBLE)
            adapter.storeFileToMap(url, position)
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            view.setVisibility(View.INVISIBLE)
            bar.setVisibility(View.INVISIBLE)
            errorView.setVisibility(View.VISIBLE)
            return false
        }
    }

    /**
     * Each page gets its own views and listeners, and its index is stored as the PhotoView's tag.
     * Example: with initialPosition 2 and a non-empty thumbnail url, page 2 takes the preview
     * path, while page 0 shows the progress bar, hides the image and loads directly.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layout = ViewUtils.inflate(container, R.layout.view_gallery_item)
        val bar = layout.findViewById<View>(R.id.progressBar) as ProgressBar
        val errorView = layout.findViewById<View>(R.id.errorStateView)
        val retry = layout.findViewById<View>(R.id.errorButton) as Button
        val view = layout.findViewById<View>(R.id.galleryImage) as PhotoView
        view.setTag(position)


        // Taps on the page frame and on the photo itself both report onImageClick.
        layout.setOnClickListener { listener.onImageClick() }
        view.setOnViewTapListener { _, _, _ -> listener.onImageClick() }

        val photo = galleryList[position]

        val options = getImageOptions()
        val url = getUrl(photo)
        if (position == initialPosition && thumbnailUrl.isNotEmpty()) {
            loadWithPreviewImage(thumbnailUrl, url, options, view, position)
        } else {
            bar.setVisibility(View.VISIBLE)
            view.setVisibility(View.INVISIBLE)
            loadFullscreenImage(url, options, view, bar, errorView, position)
        }

        // Retry always uses the direct full-image path, even on a page that started with the
        // preview.
        retry.setOnClickListener(View.OnClickListener { onRetryClick(bar, view, errorView, this@GalleryAdapter, url, options, position, it) })

        // The layout goes into the container and is also returned as the key object that
        // identifies this page.
        container.addView(layout, 0)
        return layout
    }

    private fun onRetryClick(progressBar: ProgressBar, imageView: PhotoView, errorView: View, adapter: GalleryAdapter, url: String, options: RequestOptions, position: Int, view: View) {
        // Puts back the loading state that loadFullscreenImage expects before the request starts
        // again.
        ViewUtils.setVisible(progressBar, true)
        ViewUtils.setVisible(imageView, false)
        ViewUtils.setVisible(errorView, false)
        adapter.loadFullscreenImage(url, options, imageView, progressBar, errorView, position)
    }
}
