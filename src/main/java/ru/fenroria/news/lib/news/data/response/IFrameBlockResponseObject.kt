package ru.fenroria.news.lib.news.data.response

/**
 * An embedded frame; it counts as a video. A missing source is stored as "".
 */
data class IFrameBlockResponseObject(
    val source: String? = null,
    val content: String? = null,
    val author: String? = null
) : BlockElementResponseObject()
