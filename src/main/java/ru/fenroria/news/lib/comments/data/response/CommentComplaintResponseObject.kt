package ru.fenroria.news.lib.comments.data.response

/**
 * data is set on success; otherwise error carries the server's message.
 */
data class CommentComplaintResponseObject(
    val `data`: ComplaintResultData?,
    val error: String?
)
