package ru.fenroria.news.lib.news.data.response

/**
 * A card of an article; a card without blocks is dropped.
 */
data class CardItemResponseObject(
    val id: Long? = null,
    val header: String? = null,
    val `data`: List<BlockElementResponseObject>? = null
)
