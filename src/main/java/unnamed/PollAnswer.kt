package unnamed

/**
 * An answer of a poll.
 */
class PollAnswer(val answerId: Int, val content: String)
