package ru.fenroria.news.lib.news.data.response

/**
 * A photo of the day.
 */
data class PhotosResponseObject(
    val id: Long = 0,
    val header: String? = null,
    val image: PhotoBlockResponseObject? = null,
    val publishAt: String? = null,
    val updatedAt: String? = null,
    val url: String? = null
)
