package unnamed

/**
 * A photo of the day with its header and link.
 */
class PhotoItem(
        val id: Long,
        val header: String,
        val photo: Photo?,
        val publishAt: String,
        val updatedAt: String,
        val url: String
) : ListItem
