package unnamed

/**
 * Which article to load (by id or alias, in a region), whether to skip the stored copy, and when its live posts were
 * last updated.
 */
class DetailsParams(
    val newsId: Long,
    val alias: String?,
    val regionId: Int,
    val forceUpdate: Boolean = false,
    val updateTimestamp: Long = 0L
)
