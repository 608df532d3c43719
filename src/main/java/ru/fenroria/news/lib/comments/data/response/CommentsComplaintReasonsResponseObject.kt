/*
 * Wraps a nullable list of complaint reasons together with error, statusCode and type.
 */
package ru.fenroria.news.lib.comments.data.response

data class CommentsComplaintReasonsResponseObject(
    val `data`: List<ComplaintReasonData>?,
    val error: String?,
    val statusCode: Int?,
    val type: String?
)
