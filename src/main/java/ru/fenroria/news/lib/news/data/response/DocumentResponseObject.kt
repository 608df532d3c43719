/*
 * An attached document block: its type, description and url.
 */
package ru.fenroria.news.lib.news.data.response

data class DocumentResponseObject(
    val type: String? = null,
    val description: String? = null,
    val url: String? = null
) : BlockElementResponseObject()
