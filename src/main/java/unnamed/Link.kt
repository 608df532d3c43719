package unnamed

/**
 * A linked article or tag: its text and url.
 */
data class Link(val text: String, val url: String)
