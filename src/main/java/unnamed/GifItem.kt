package unnamed

/**
 * An animated image with its size, author and description.
 */
class GifItem(val author: String, val description: String, val url: String, val width: Int, val height: Int) : Detail
