package unnamed

/**
 * answers is an array, so one vote may carry several answers.
 */
class PollVoteRequest(val regionId: Int, val recordId: Long, val answers: Array<String>, val pollId: String, val accessToken: String) {

}
