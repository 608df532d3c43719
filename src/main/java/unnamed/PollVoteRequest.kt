package unnamed

/**
 * answer is an array, so one vote may carry several answers.
 */
class PollVoteRequest(val regionId: Int, val recordId: Long, val answer: Array<String>, val pollId: String, val xAppSession: String) {

}
