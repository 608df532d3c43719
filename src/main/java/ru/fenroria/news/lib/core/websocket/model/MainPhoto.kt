/*
 * Holds the optional URL of a news item's main photo.
 */
package ru.fenroria.news.lib.core.websocket.model

data class MainPhoto(val url: String? = null)
