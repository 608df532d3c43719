package unnamed

/**
 * A video of an article; its url identifies it.
 */
class VideoItem(
        val author: String,
        val description: String,
        val previewImage: Photo?,
        val url: String
) : Detail {
    val id: String get() = url
}
