/*
 * Groups a nullable list of comment branches with nullable MetaObject counts.
 */
package ru.fenroria.news.lib.comments.data.response

data class DataObject(
    val commentBranches: List<CommentObject>?,
    val meta: MetaObject?
)
