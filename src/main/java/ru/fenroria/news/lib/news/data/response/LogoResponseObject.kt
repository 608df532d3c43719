package ru.fenroria.news.lib.news.data.response

/**
 * sourse is spelt as the mapper reads it.
 */
data class LogoResponseObject(
    val image: PhotoBlockResponseObject? = null,
    val sourse: String? = null
) : BlockElementResponseObject()
