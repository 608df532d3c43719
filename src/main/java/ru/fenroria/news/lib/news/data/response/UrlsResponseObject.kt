package ru.fenroria.news.lib.news.data.response

/**
 * The web addresses of an article and of its comments.
 */
data class UrlsResponseObject(
    val url: String? = null,
    val urlComments: String? = null
)
