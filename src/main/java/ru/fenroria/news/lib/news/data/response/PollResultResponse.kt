package ru.fenroria.news.lib.news.data.response

/**
 * The results of a poll: votes per answer key and the keys the user voted for. The poll results
 * call answers a map of these keyed by poll id.
 */
data class PollResultResponse(
    val answers: Map<String, Int> = emptyMap(),
    val voted: List<String> = emptyList(),
    val isMultiple: Boolean = false,
    val status: String? = null,
    val timeEnd: Long = 0,
    val totalAsNumber: Boolean = false,
    val users: Int = 0
)
