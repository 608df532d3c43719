package unnamed

import android.content.Context
import coil.Coil
import coil.request.ImageRequest

/**
 * Loads images ahead of their showing, into Coil's caches.
 */
class ImageLoader(private val context: Context) {

    fun preload(url: String) {
        Coil.imageLoader(context).enqueue(ImageRequest.Builder(context).data(url).build())
    }
}
