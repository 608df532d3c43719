package unnamed

/**
 * Reads the site's article urls (https://host/text/<rubric>/.../<record id>/...).
 */
object NewsUrls {
    /** The record id of an article's url: its last numeric path segment; 0 when it names none. */
    fun parseId(url: String): Long =
        url.split("/").lastOrNull { s -> s.isNotEmpty() && s.all { it.isDigit() } }?.toLong() ?: 0L

    /** Whether [link] is an article's page on the site. */
    fun isNewsLink(link: String): Boolean = ARTICLE.containsMatchIn(link)

    private val ARTICLE = Regex("^https?://[^/]+/text/")
}
