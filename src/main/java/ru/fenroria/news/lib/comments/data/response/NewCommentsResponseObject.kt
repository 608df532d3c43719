/*
 * Outermost layer, where the comment list sits three nullable levels down at comments.data.data.
 */
package ru.fenroria.news.lib.comments.data.response

data class NewCommentsResponseObject(
    val comments: NewCommentsObject?
)
