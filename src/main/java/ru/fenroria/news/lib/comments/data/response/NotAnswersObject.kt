/*
 * Holds one text value, the only non-null field among these classes.
 */
package ru.fenroria.news.lib.comments.data.response

data class NotAnswersObject(
    val text: String
)
