package ru.fenroria.news.lib.news.data.response

/**
 * The answer of the article vote and of the mistake report; 200 means success.
 */
data class StatusResponse(
    val status: Int = 0
)
