package ru.fenroria.news.lib.comments.data.response

/**
 * The answer of CommentsApi.getUserComment: a page of the user's comments and their whole count.
 */
data class UserCommentResponseObject(
    val comments: NewCommentsObject?,
    val total: Int?
)
