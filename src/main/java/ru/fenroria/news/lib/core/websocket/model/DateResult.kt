/*
 * Wraps an optional list of news items inside a result payload.
 */
package ru.fenroria.news.lib.core.websocket.model

data class DateResult(
        val data: List<News>? = null
)
