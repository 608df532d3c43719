package unnamed

/**
 * A digest section's news: the data [path] and rubric, the view type, and the slice ([offset], [limit]); a light
 * version leaves out the articles' bodies.
 */
class NewsListRequest(
        val path: String,
        val rubricName: String,
        val type: Appearance = Appearance.UNSPECIFIED,
        val limit: Int = 0,
        val offset: Int = 0,
        val isLightVersion: Boolean = true
)
