package unnamed

/**
 * A photo of an article; [position] is its place among the article's photos.
 */
class Photo(
        val url: String,
        val description: String?,
        val author: String?,
        val width: Int,
        val height: Int,
        var position: Int = 0
) : Detail
