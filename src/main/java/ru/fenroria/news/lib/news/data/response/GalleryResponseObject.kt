package ru.fenroria.news.lib.news.data.response

/**
 * The photos take consecutive positions in the article's photo numbering.
 */
data class GalleryResponseObject(
    val photoList: List<PhotoBlockResponseObject> = emptyList()
) : BlockElementResponseObject()
