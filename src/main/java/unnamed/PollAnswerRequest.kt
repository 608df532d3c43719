package unnamed

/**
 * pollId and answerId default to 0 when omitted; the other fields are required.
 */
class PollAnswerRequest(
    val recordId: Long,
    val regionId: Int,
    val xAppAuth: String,
    val xAppSession: String,
    val xAppDeviceId: String,
    val pollId: Long = 0,
    val answerId: Long = 0
)
