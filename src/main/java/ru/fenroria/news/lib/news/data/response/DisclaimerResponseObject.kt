/*
 * A disclaimer block of an article, holding only its source.
 */
package ru.fenroria.news.lib.news.data.response

data class DisclaimerResponseObject(
    val source: String? = null
) : BlockElementResponseObject()
