package unnamed

/**
 * What a news list is filtered by: rubric, theme, tag, theme alias and region, or a search query.
 */
class NewsListParams(
        val rubricName: String = "",
        val themeName: String = "",
        val tagName: String = "",
        val themeAlias: String = "",
        val regionId: Int = 0,
        val searchQuery: String = ""
) {
    val isSearch: Boolean get() = searchQuery.isNotEmpty()
}
