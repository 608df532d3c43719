package ru.fenroria.news.lib.news.data.response

/**
 * Which appearances a section shows; articles come before news.
 */
data class ViewTypeObject(
    val articles: Boolean = false,
    val news: Boolean = false
)
