package unnamed

/**
 * A photo of an article; [position] is its place among the article's photos, [imageType] its kind (infographics,
 * scheme, map…) when it is not a plain photo.
 */
class Photo(
        val url: String,
        val description: String?,
        val author: String?,
        val width: Int,
        val height: Int,
        var position: Int = 0,
        val imageType: String? = null
) : Detail
