package ru.fenroria.news.lib.news.data.response

/**
 * The masks from which the image url is built; with either missing the raw url is used.
 */
data class ResizeParamsResponseObject(
    val pathMask: String? = null,
    val hashMask: String? = null
)
