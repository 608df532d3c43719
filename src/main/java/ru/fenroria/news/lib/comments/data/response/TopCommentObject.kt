package ru.fenroria.news.lib.comments.data.response

/**
 * Missing numbers become 0 and missing strings "" when parsed.
 */
data class TopCommentObject(
    val childrenCount: Int?,
    val date: String?,
    val id: Long?,
    val rating: Int?,
    val text: String?,
    val user: UserObject?,
    val votes: Int?,
    val votesMinus: Int?,
    val votesPlus: Int?
)
