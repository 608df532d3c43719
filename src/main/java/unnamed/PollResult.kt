package unnamed

/**
 * The results of a poll: votes per answer id, the answers the user voted for, and when they were
 * loaded ([timeStamp]).
 */
class PollResult(
        val answers: Map<String, Long>,
        val isMultipleChoice: Boolean,
        val status: String?,
        val timeToFinish: Long,
        val totalAsNumber: Boolean,
        val totalCount: Int,
        val pollId: String,
        val votedAnswers: List<String>,
        val timeStamp: Long
) {
    /** The empty result has no poll id. */
    fun isEmpty(): Boolean = pollId.isEmpty()

    /** Results older than [TIME_TO_LIVE_MILLIS] are loaded again. */
    fun isOutdated(): Boolean = System.currentTimeMillis() - timeStamp > TIME_TO_LIVE_MILLIS

    companion object {
        private const val TIME_TO_LIVE_MILLIS = 5 * 60 * 1000L

        fun empty(): PollResult = PollResult(emptyMap(), false, null, 0, false, 0, "", emptyList(), 0)
    }
}
