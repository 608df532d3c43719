/*
 * A video block of an article, read by blockType "video", with a preview image.
 */
package ru.fenroria.news.lib.news.data.response

data class VideoItemResponseObject(
    val author: String? = null,
    val description: String? = null,
    val previewImage: PhotoBlockResponseObject? = null,
    val url: String? = null
) : BlockElementResponseObject()
