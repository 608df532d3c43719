/*
 * A GIF block: url, author, description, and size defaulting to 0 by 0.
 */
package ru.fenroria.news.lib.news.data.response

data class GifResponseObject(
    val author: String? = null,
    val description: String? = null,
    val url: String? = null,
    val width: Int = 0,
    val height: Int = 0
) : BlockElementResponseObject()
