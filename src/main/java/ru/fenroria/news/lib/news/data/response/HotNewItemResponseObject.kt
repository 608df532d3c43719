package ru.fenroria.news.lib.news.data.response

/**
 * All four fields must be present for the banner to be stored.
 */
data class HotNewItemResponseObject(
    val type: String? = null,
    val text: String? = null,
    val url: String? = null,
    val absoluteUrl: String? = null
)
