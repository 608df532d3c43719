package ru.fenroria.news.lib.news.data.response

/**
 * A video of the day.
 */
data class VideosResponseObject(
    val id: Long = 0,
    val header: String? = null,
    val video: Video? = null,
    val publishAt: String? = null,
    val updatedAt: String? = null,
    val url: String? = null
)
