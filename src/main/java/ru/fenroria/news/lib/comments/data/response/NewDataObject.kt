/*
 * Innermost layer, holding the nullable list of comment data objects.
 */
package ru.fenroria.news.lib.comments.data.response

data class NewDataObject(
    val data: List<CommentDataResponseObject>?
)
