/*
 * A quote block with its author, read by blockType "quote".
 */
package ru.fenroria.news.lib.news.data.response

data class QuoteResponseObject(
    val text: String? = null,
    val author: String? = null
) : BlockElementResponseObject()
