/*
 * Request data for a poll answer; poll and answer ids default to zero.
 */
package unnamed

class PollAnswerRequest(
    val recordId: Long,
    val regionId: Int,
    val accessToken: String,
    val cid: String,
    val deviceId: String,
    val pollId: Long = 0,
    val answerId: Long = 0
)
