package ru.fenroria.news.lib.news.data.response

/**
 * A poll; dropped when the answer list or media is missing or empty.
 */
data class PollBlockResponseObject(
    val media: PollMediaResponseObject? = null,
    val pollTitle: String? = null,
    val pollImage: PhotoBlockResponseObject? = null,
    val pollItemList: List<PollItemResponseObject>? = null
) : BlockElementResponseObject()

/**
 * poll is like "poll-42"; only its digits are kept. The integer flags are true when 1.
 */
data class PollMediaResponseObject(
    val poll: String = "",
    val multiple: Int? = null,
    val hidden: Int? = null,
    val status: String? = null,
    val totalAsNumber: Int? = null,
    val auth: Int? = null
)

data class PollItemResponseObject(
    val answerId: Int = 0,
    val content: String? = null
)
