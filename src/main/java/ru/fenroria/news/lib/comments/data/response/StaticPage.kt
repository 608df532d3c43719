package ru.fenroria.news.lib.comments.data.response

/**
 * The "static_page" part of the rules response; the page text sits in data.text.
 */
data class StaticPage(
    val `data`: Data?
)
