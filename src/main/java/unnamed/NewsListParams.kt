package unnamed

/**
 * Which news a list shows: for the stored lists a rubric, theme, tag, theme alias or a search query; for the server a
 * category (a rubric, theme, format or tag, subtype says which), text to find (filter), the order and a start date.
 */
class NewsListParams(
        val rubricName: String = "",
        val themeName: String = "",
        val tagName: String = "",
        val themeAlias: String = "",
        val regionId: Int = 0,
        val searchQuery: String = "",
        val categoryId: String = "",
        val sortType: String = "",
        val subtype: String = "",
        val filter: String = "",
        val dateFrom: String = ""
) {
    val isSearch: Boolean get() = searchQuery.isNotEmpty()
}
