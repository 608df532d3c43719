package unnamed

/**
 * A rubric, theme or format of an article: its id, name and link.
 */
data class ContentFormat(
        val id: Int,
        val contentFormat: String,
        val contentUrl: String
)
