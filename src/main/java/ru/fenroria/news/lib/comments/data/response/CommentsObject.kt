/*
 * Wraps the comment data block together with error, statusCode and type.
 */
package ru.fenroria.news.lib.comments.data.response

data class CommentsObject(
    val `data`: DataObject?,
    val error: String?,
    val statusCode: Int?,
    val type: String?
)
