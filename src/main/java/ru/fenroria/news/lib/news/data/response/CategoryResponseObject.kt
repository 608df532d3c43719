package ru.fenroria.news.lib.news.data.response

/**
 * A rubric, theme or format of an article; a null name or url becomes "".
 */
data class CategoryResponseObject(
    val id: Int = 0,
    val name: String? = null,
    val url: String? = null
)
