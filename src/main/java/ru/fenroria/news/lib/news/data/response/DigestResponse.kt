package ru.fenroria.news.lib.news.data.response

/**
 * The digest of a rubric; parse() needs a result with content and data.
 */
data class DigestResponse(
    val result: DigestResultObject? = null
)
