package unnamed

import android.content.Context
import com.bumptech.glide.Glide

/**
 * The image loader's caches: the decoded images in memory and the downloaded files on disk.
 */
class ImageCacheManager(private val context: Context) {

    /**
     * Must be called on the main thread.
     */
    fun clearMemory() = Glide.get(context).clearMemory()

    /**
     * Glide clears its disk cache only off the main thread, so this runs in the background.
     */
    fun clearDisk() {
        Schedulers.io().scheduleDirect { Glide.get(context).clearDiskCache() }
    }
}
