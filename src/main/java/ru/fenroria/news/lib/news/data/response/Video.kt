/*
 * The video of a video of the day; unlike a video block, it names its source.
 */
package ru.fenroria.news.lib.news.data.response

data class Video(
    val author: String? = null,
    val description: String? = null,
    val previewImage: PhotoBlockResponseObject? = null,
    val sourceName: String? = null,
    val url: String? = null
)
