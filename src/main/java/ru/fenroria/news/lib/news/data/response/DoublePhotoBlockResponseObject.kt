package ru.fenroria.news.lib.news.data.response

/**
 * Two photos side by side; left takes position n, right n+1.
 */
data class DoublePhotoBlockResponseObject(
    val description: String? = null,
    val left: PhotoBlockResponseObject? = null,
    val right: PhotoBlockResponseObject? = null
) : BlockElementResponseObject()
