package ru.fenroria.news.lib.comments.data.response

/**
 * The "top_comments" part of the comments response; only data is read.
 */
data class TopCommentsObject(
    val `data`: TopCommentsDataObject?
)
