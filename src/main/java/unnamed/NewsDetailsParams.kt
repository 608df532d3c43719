package unnamed

/**
 * Which article the details screen opens: by id, or by its alias (link) when the id is not known.
 */
data class NewsDetailsParams(val newsId: Long, val link: String?, val regionId: Int)
