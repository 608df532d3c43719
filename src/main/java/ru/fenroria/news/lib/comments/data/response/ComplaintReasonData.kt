/*
 * Pairs a nullable integer id with a nullable name; neither value is required.
 */
package ru.fenroria.news.lib.comments.data.response

data class ComplaintReasonData(
    val id: Int?,
    val name: String?
)
