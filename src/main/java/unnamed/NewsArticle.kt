package unnamed

/**
 * Timestamps stay raw strings, and position is supplied by the caller rather than computed here.
 */
class NewsArticle(
    private val id: Long,
    val header: String,
    val publishAt: String,
    private val updatedAt: String,
    val articleUrl: String,
    val sourceUrl: String,
    private val sourceName: String,
    val author: String,
    val description: String,
    val previewImage: Photo?,
    val position: Int
) : ListItem

/** The name the video-of-the-day screen uses for a video of the day. */
typealias VideoModel = NewsArticle
