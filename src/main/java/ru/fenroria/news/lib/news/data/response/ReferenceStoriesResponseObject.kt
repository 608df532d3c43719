package ru.fenroria.news.lib.news.data.response

/**
 * The "more" link of a slide; kept only when both text and url are non-empty.
 */
data class ReferenceStoriesResponseObject(
    val text: String? = null,
    val url: String? = null
)
