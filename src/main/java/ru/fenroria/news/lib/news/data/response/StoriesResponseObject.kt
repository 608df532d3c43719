package ru.fenroria.news.lib.news.data.response

/**
 * imageLink is set by the repository after parsing.
 */
data class StoriesResponseObject(
    val id: Long? = null,
    val title: String? = null,
    val image: PhotoBlockResponseObject? = null,
    val slides: List<SlideResponseObject>? = null,
    var imageLink: String = ""
)
