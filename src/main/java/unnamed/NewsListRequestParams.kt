package unnamed

import java.io.Serializable

/**
 * What a news list screen loads: a rubric, theme, tag or format, or the search [query] (the search screen changes
 * it as the reader types), in a region. The server's list parameters come from it (toNewsListParams).
 */
class NewsListRequestParams(
    val rubric: String = "",
    val theme: String = "",
    private val tag: String = "",
    val format: String = "",
    var query: String = "",
    val regionId: Int = 0,
    val themeAlias: String = "",
    val newsAlias: String = ""
) : Serializable {

    /** The category the list is of: the rubric, else the theme, else the format. */
    fun getCategoryId(): String = rubric.ifEmpty { theme.ifEmpty { format } }

    fun getSortOrder(): String = SORT_BY_DATE

    fun getRegion(): Int = regionId

    fun getTopic(): String = theme

    fun getTag(): String = tag

    /** The kind of list: 0 news of a category, 1 a tag's, 2 a search's. */
    fun getKind(): Int = when {
        query.isNotEmpty() -> KIND_SEARCH
        tag.isNotEmpty() -> KIND_TAG
        else -> KIND_CATEGORY
    }

    fun getFlag(): String = query

    fun toNewsListParams(): NewsListParams = NewsListParams(
        rubricName = rubric,
        themeName = theme,
        tagName = tag,
        themeAlias = themeAlias,
        regionId = regionId,
        searchQuery = query,
        categoryId = getCategoryId().ifEmpty { tag },
        sortType = SORT_BY_DATE,
        subtype = when {
            rubric.isNotEmpty() -> "rubric"
            theme.isNotEmpty() -> "theme"
            format.isNotEmpty() -> "format"
            tag.isNotEmpty() -> "tag"
            else -> ""
        },
        filter = query
    )

    companion object {
        const val SORT_BY_DATE = "date"
        const val KIND_CATEGORY = 0
        const val KIND_TAG = 1
        const val KIND_SEARCH = 2
    }
}
