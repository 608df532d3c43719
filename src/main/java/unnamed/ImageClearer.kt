package unnamed

import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageClearer {

    /** Cancels the Glide loads of recycled image views and drops their images. */
    fun clear(vararg views: ImageView) {
        views.forEach { Glide.with(it).clear(it) }
    }
}
