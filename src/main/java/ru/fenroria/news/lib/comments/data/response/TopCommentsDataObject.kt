package ru.fenroria.news.lib.comments.data.response

/**
 * Each list may be null or empty; parse() turns either into an empty list.
 */
data class TopCommentsDataObject(
    val negative: List<TopCommentObject>?,
    val positive: List<TopCommentObject>?,
    val popular: List<TopCommentObject>?,
    val votes: List<TopCommentObject>?
)
