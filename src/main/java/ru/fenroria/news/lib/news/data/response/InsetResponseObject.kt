/*
 * An inset block of an article, holding just its text.
 */
package ru.fenroria.news.lib.news.data.response

data class InsetResponseObject(
    val text: String? = null
) : BlockElementResponseObject()
