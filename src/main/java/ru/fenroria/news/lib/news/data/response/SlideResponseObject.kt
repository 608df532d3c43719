package ru.fenroria.news.lib.news.data.response

/**
 * imageLink is set by the repository after parsing, like the story's.
 */
data class SlideResponseObject(
    val id: Long? = null,
    val position: Int? = null,
    val reference: ReferenceStoriesResponseObject? = null,
    val image: PhotoBlockResponseObject? = null,
    var imageLink: String = ""
)
