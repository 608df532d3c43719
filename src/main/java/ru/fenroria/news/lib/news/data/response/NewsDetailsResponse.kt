package ru.fenroria.news.lib.news.data.response

/**
 * An article; parse() gives null without article.detailsData.
 */
data class NewsDetailsResponse(
    val article: ArticleResponseObject? = null
)

data class ArticleResponseObject(
    val detailsData: DetailsDataResponseObject? = null
)
