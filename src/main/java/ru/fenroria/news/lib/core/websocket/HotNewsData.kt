package ru.fenroria.news.lib.core.websocket

/**
 * type: Тип события
 * text: Текст уведомления
 * url: Ссылка на материал
 */
data class HotNewsData(
    val type: String? = null,
    val text: String? = null,
    val url: String? = null,
    val absoluteUrl: String? = null
)
