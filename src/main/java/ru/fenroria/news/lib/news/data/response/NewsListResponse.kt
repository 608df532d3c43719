package ru.fenroria.news.lib.news.data.response

/**
 * The news list: the items sit at result.data.data; the first theme of result.data.meta names the
 * list's bottom banner.
 */
data class NewsListResponse(
    val result: NewsListResultObject? = null
)

data class NewsListResultObject(
    val `data`: NewsListDataObject? = null
)

data class NewsListDataObject(
    val `data`: List<ClippedDetailsDataResponseObject>? = null,
    val meta: NewsListMetaObject? = null
)

data class NewsListMetaObject(
    val themes: List<CategoryResponseObject>? = null
)
