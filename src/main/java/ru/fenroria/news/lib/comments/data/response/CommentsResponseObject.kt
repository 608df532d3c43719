/*
 * Pairs the comments block with the top-comments block, and either one may be absent.
 */
package ru.fenroria.news.lib.comments.data.response

data class CommentsResponseObject(
    val comments: CommentsObject?,
    val top_comments: TopCommentsObject?
)
