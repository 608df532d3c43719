package ru.fenroria.news.lib.news.data.response

/**
 * HTML text; paragraphs become separate blocks, a lone table a table block.
 */
data class TextBlockResponseObject(
    val text: String? = null
) : BlockElementResponseObject()
