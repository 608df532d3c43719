/*
 * Holds two nullable counts, a Long commentsCount and an Int total.
 */
package ru.fenroria.news.lib.comments.data.response

data class MetaObject(
    val commentsCount: Long?,
    val total: Int?
)
