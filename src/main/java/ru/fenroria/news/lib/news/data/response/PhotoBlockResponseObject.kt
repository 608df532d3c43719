package ru.fenroria.news.lib.news.data.response

/**
 * A photo: a block of its own and the image part of many other objects.
 */
data class PhotoBlockResponseObject(
    val author: String? = null,
    val description: String? = null,
    val height: Int = 0,
    val url: String? = null,
    val width: Int = 0,
    val imageType: String? = null,
    val resizeParams: ResizeParamsResponseObject = ResizeParamsResponseObject()
) : BlockElementResponseObject()
