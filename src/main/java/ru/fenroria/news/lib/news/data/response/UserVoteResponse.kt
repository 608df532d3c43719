package ru.fenroria.news.lib.news.data.response

/**
 * The user's vote on an article; a missing vote reads as "".
 */
data class UserVoteResponse(
    val vote: String? = null
)
