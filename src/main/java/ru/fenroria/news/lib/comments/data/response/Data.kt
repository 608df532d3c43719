/*
 * Wraps a single nullable text value with no other fields.
 */
package ru.fenroria.news.lib.comments.data.response

data class Data(
    val text: String?
)
