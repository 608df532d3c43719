package unnamed

/**
 * What the gallery shows under the current photo: its place ([position] of [totalCount], zero-based), the
 * caption and author lines, the link the chevron opens (empty: no chevron) and the header ([title]).
 */
class PhotoInfo(
        val link: String,
        val position: Int,
        val totalCount: Int,
        val caption: String,
        val author: String,
        val title: String = ""
)
