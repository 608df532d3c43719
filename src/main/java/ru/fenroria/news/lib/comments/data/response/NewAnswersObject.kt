/*
 * Wraps one DataObjectAnswersObject, which stays null when not supplied.
 */
package ru.fenroria.news.lib.comments.data.response

data class NewAnswersObject(
    val data: DataObjectAnswersObject? = null
)
