package ru.fenroria.news.lib.news.data.response

/**
 * The stories of a region; the repository fills each imageLink from the image's resize params.
 */
data class StoriesResponse(
    val `data`: List<StoriesResponseObject>? = null
)
