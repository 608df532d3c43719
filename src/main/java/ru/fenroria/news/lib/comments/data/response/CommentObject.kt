/*
 * A comment tree node that pairs its own data with optional replies.
 */
package ru.fenroria.news.lib.comments.data.response

data class CommentObject(
    val `data`: CommentDataResponseObject?,
    val children: List<CommentObject>?
)
