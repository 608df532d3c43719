package ru.fenroria.news.lib.news.data.response

/**
 * Wrapped into an HTML page; the script goes into its head when non-empty.
 */
data class CustomWidgetResponseObject(
    val script: String = "",
    val content: String? = null
) : BlockElementResponseObject()
