package ru.fenroria.news.lib.news.data.response

/**
 * The state of an image poll; without answers parse() gives an empty poll.
 */
data class PollImagesResponse(
    val answers: List<PollImagesAnswerObject>? = null,
    val votedUsersCount: Int = 0
)

data class PollImagesAnswerObject(
    val id: Long? = null,
    val isVoted: Boolean = false,
    val votesCount: Int = 0
)
