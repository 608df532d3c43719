package ru.fenroria.news.lib.news.data.response

/**
 * A live post of a broadcast; a post without blocks is dropped.
 */
data class PostItemResponseObject(
    val id: Long? = null,
    val date: String? = null,
    val url: String? = null,
    val `data`: List<BlockElementResponseObject>? = null
)
