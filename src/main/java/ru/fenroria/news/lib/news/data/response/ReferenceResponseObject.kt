/*
 * A block of reference text, read by blockType "reference".
 */
package ru.fenroria.news.lib.news.data.response

data class ReferenceResponseObject(
    val text: String? = null
) : BlockElementResponseObject()
