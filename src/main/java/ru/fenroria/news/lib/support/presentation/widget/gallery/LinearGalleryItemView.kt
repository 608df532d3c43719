/*
 * Shows one gallery photo as a square FrameLayout. The image fills the tile, a horizontal progress
 * bar runs along the bottom and the remove button sits in the top end corner. They are added in
 * that order, so the button draws above the photo and the bar. When binding a path that has stored
 * progress, the adapter shows the bar and registers this view as that path's ProgressListener, so
 * progress values arrive through onProgress.
 */
package ru.fenroria.news.lib.support.presentation.widget.gallery

import android.content.Context
import android.os.RecoverySystem
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import java.io.File
import ru.fenroria.news.lib.support.R

/**
 * A photo of the gallery with its remove button and, while it uploads, its progress.
 */
class LinearGalleryItemView(context: Context) : FrameLayout(context), RecoverySystem.ProgressListener {

    interface RemoveClickListener {
        fun onRemoveButtonClick(item: GalleryItem?)
    }

    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val removeButton = ImageButton(context).apply {
        setImageResource(R.drawable.ic_gallery_remove)
        // Without a background, only the icon shows over the photo.
        background = null
        contentDescription = context.getString(R.string.gallery_remove)
    }
    /**
     * With max at 100, values passed to onProgress read as percentages, and ProgressBar clamps
     * anything outside 0..100.
     */
    private val progress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
        max = 100
        // Hidden by default, so a tile bound without stored progress shows no bar.
        visibility = View.GONE
    }
    private var item: GalleryItem? = null

    init {
        val size = resources.getDimensionPixelSize(R.dimen.gallery_item_size)
        layoutParams = LayoutParams(size, size)
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(progress, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        addView(removeButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    /** A style of 0 keeps the defaults. */
    fun setStyle(context: Context, style: Int) {
        if (style != 0) image.setBackgroundResource(style)
    }

    fun setGalleryItem(item: GalleryItem) {
        // The item is kept so that the remove button can report which photo it belongs to.
        this.item = item
        // Decoded off the main thread and scaled to the tile.
        Glide.with(image).load(File(item.getPath())).centerCrop().into(image)
    }

    fun setOnRemoveButtonClickListener(listener: RemoveClickListener?) {
        // The item is read at click time, so after a rebind the click reports the current photo.
        // Before any setGalleryItem it passes null, which the adapter's removeItem ignores.
        removeButton.setOnClickListener { listener?.onRemoveButtonClick(item) }
    }

    fun setProgressVisible(visible: Boolean) {
        // GONE also frees the bar's space at the bottom of the tile.
        progress.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The adapter calls this on bind with the last stored value for the path, or 0.
     */
    override fun onProgress(progress: Int) {
        this.progress.progress = progress
    }
}
