package unnamed

/**
 * An audio record with its cover, author and description.
 */
class AudioItem(val author: String, val description: String, val photo: Photo?, val url: String) : Detail
