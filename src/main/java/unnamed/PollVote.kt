/*
 * Carries one poll vote: record, poll, chosen answers and region.
 */
package unnamed

class PollVote(
    val recordId: Long,
    val pollId: String = "",
    val answers: Array<String> = emptyArray(),
    val regionId: Int = 0
)
