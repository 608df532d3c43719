package ru.fenroria.news.lib.news.data.response

/**
 * The answer of the read counter; status "400" makes the client renew the session and retry.
 */
data class NewsHitResponse(
    val status: String? = null,
    val delta: Long = 0
)
