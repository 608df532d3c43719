/*
 * Describes one news item, and every field defaults to null, so it can be built from any subset of
 * values.
 */
package ru.fenroria.news.lib.core.websocket.model

data class News(
        val id: Long? = null,
        val commentsCount: Long? = null,
        val viewsCount: Long? = null,
        val header: String? = null,
        var mainPhoto: MainPhoto? = null
)
