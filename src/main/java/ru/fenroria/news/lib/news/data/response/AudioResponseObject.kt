/*
 * An article's audio block: the track url, with an optional author, description and photo.
 */
package ru.fenroria.news.lib.news.data.response

data class AudioResponseObject(
    val author: String? = null,
    val description: String? = null,
    val photo: PhotoBlockResponseObject? = null,
    val url: String? = null
) : BlockElementResponseObject()
