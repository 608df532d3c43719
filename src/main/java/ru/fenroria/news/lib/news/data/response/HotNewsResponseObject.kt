package ru.fenroria.news.lib.news.data.response

/**
 * The hot news part of the menu; the banner is kept only when its item is complete.
 */
data class HotNewsResponseObject(
    val `data`: HotNewItemResponseObject? = null
)
